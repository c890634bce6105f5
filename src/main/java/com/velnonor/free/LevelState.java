package com.velnonor.free;

/**
 * A car: centre, heading, speed, inputs, handling, model and outline, each outline array holding
 * 100 slots; the player's car also holds the level's start pose and parking spot.
 */
public class LevelState {
	public int[] shapeXs = new int[100];
	public int[] shapeYs = new int[100];
	public int[] worldXs = new int[100];
	public int[] worldYs = new int[100];
	/**
	 * throttle is the pedal input, -100 to 100; speed moves towards it.
	 */
	public int throttle = 0;
	public int acceleration = 20;
	public int turnRate = 10;
	public int steering, startPosX, model;
	public int startPosY, startAngle;
	public float angle = 0.0f;
	public float centerX = 1500.0f;
	public float centerY = 1500.0f;
	public float speed = 0.0f;
	public int spotX2, spotX3, spotY2, spotX4, spotY4, spotX1, spotY1, spotY3;
}
