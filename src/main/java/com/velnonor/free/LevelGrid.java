package com.velnonor.free;

/**
 * Holds a 300 by 300 tile map plus parallel arrays of up to 100 placed objects, indexed together.
 */
public class LevelGrid
{
	public String title;
	public int selectedIndex,minX, minY, maxX, maxY,version;
	public int tiles[][] = new int[300][300];
	public int posXs[],posYs[],angles[],types[];
	public float speeds[],scales[]; 

	public LevelGrid()
	{
		posXs = new int[100];
		posYs = new int[100];
		angles = new int[100];
		speeds = new float[100];
		scales = new float[100];
		types = new int[100];
		selectedIndex = 0;
		minX = 1000;
		minY = 900;
		maxX = 2900;
		maxY = 3100;
	}
}
