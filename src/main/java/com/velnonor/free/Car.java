package com.velnonor.free;

/**
 * A car of a level: the player's state plus the path that a moving car drives.
 */
public class Car extends LevelState {
	/**
	 * Room for 100 path points; the copy constructor clones these arrays so that copies never
	 * share them.
	 */
	public int[] pathXs = new int[100];
	public int[] pathYs = new int[100];
	public int pathLength;
	public int pathIndex = 1;

	public Car() {
	}

	/** Deep copy, so that cars copied from one template do not share outlines or paths. */
	public Car(Car o) {
		// Outlines are cloned for the same reason as the paths; the other fields are assigned as
		// they are.
		shapeXs = o.shapeXs.clone();
		shapeYs = o.shapeYs.clone();
		worldXs = o.worldXs.clone();
		worldYs = o.worldYs.clone();
		throttle = o.throttle;
		acceleration = o.acceleration;
		turnRate = o.turnRate;
		steering = o.steering;
		startPosX = o.startPosX;
		model = o.model;
		startPosY = o.startPosY;
		startAngle = o.startAngle;
		angle = o.angle;
		centerX = o.centerX;
		centerY = o.centerY;
		speed = o.speed;
		spotX2 = o.spotX2;
		spotX3 = o.spotX3;
		spotY2 = o.spotY2;
		spotX4 = o.spotX4;
		spotY4 = o.spotY4;
		spotX1 = o.spotX1;
		spotY1 = o.spotY1;
		spotY3 = o.spotY3;
		// A clone, so a copy's path can change without moving the template's path.
		pathXs = o.pathXs.clone();
		pathYs = o.pathYs.clone();
		pathLength = o.pathLength;
		pathIndex = o.pathIndex;
	}
}
