/*
 * Level data holder: a fixed 300 by 300 int tile grid, parallel 100-slot item arrays counted by
 * itemCount, and preset min and max coordinate bounds.
 */
package com.velnonor.free;

public class LevelGrid
{
	public String message;
	public int itemCount,minX, minY, maxX, maxY,parSeconds;
	public int tiles[][] = new int[300][300];
	public int posXs[],posYs[],angles[],types[];
	public float scaleXs[],scaleYs[]; 

	public LevelGrid()
	{
		posXs = new int[100];
		posYs = new int[100];
		angles = new int[100];
		scaleXs = new float[100];
		scaleYs = new float[100];
		types = new int[100];
		itemCount = 0;
		minX = 1000;
		minY = 900;
		maxX = 2900;
		maxY = 3100;
	}
}
