package com.velnonor.free;

/**
 * A car of a level: the player's state plus the path that a moving car drives.
 */
public class Car extends LevelState {
	public int[] pathXs = new int[100];
	public int[] pathYs = new int[100];
	public int pathLength;
	public int pathIndex = 1;

	public Car() {
	}

	/** Deep copy, so that cars copied from one template do not share outlines or paths. */
	public Car(Car o) {
		objectXs = o.objectXs.clone();
		objectYs = o.objectYs.clone();
		objectTypes = o.objectTypes.clone();
		objectStates = o.objectStates.clone();
		objectCount = o.objectCount;
		gridWidth = o.gridWidth;
		gridHeight = o.gridHeight;
		startX = o.startX;
		startY = o.startY;
		theme = o.theme;
		goalX = o.goalX;
		goalY = o.goalY;
		angle = o.angle;
		maxSpeed = o.maxSpeed;
		gravity = o.gravity;
		speedY = o.speedY;
		timeLimit = o.timeLimit;
		scoreLimit = o.scoreLimit;
		bonusCount = o.bonusCount;
		ballCount = o.ballCount;
		keyCount = o.keyCount;
		spawnCount = o.spawnCount;
		lives = o.lives;
		maxBounces = o.maxBounces;
		pathXs = o.pathXs.clone();
		pathYs = o.pathYs.clone();
		pathLength = o.pathLength;
		pathIndex = o.pathIndex;
	}
}
