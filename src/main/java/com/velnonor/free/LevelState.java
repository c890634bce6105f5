package com.velnonor.free;

/**
 * Mutable layout and physics settings for the current level; each object array holds 100 slots.
 */
public class LevelState {
	public int[] objectXs = new int[100];
	public int[] objectYs = new int[100];
	public int[] objectTypes = new int[100];
	public int[] objectStates = new int[100];
	/**
	 * objectCount is the number of object slots in use; resetting it to 0 empties the level.
	 */
	public int objectCount = 0;
	public int gridWidth = 20;
	public int gridHeight = 10;
	public int startX, startY, theme;
	public int goalX, goalY;
	public float angle = 0.0f;
	public float maxSpeed = 1500.0f;
	public float gravity = 1500.0f;
	public float speedY = 0.0f;
	public int timeLimit, scoreLimit, bonusCount, ballCount, keyCount, spawnCount, lives, maxBounces;
}
