package com.velnonor.free;

public class Vehicle
{
	public float posX, posY;
	public int color,state,id,type;

	public Vehicle()
	{

	}

	/**
	 * Copy constructor; duplicates every field of the given vehicle.
	 */
	public Vehicle(Vehicle vehicle)
	{
		posX = vehicle.posX;
		posY = vehicle.posY;
		type = vehicle.type;
		color = vehicle.color;
		state = vehicle.state;
		id = vehicle.id;
	}
}
