/*
 * Mutable record of position, angle, type and x/y scale; the second constructor copies all six
 * fields from another instance.
 */
package com.velnonor.free;

public class Vehicle
{
	public float scaleX, scaleY;
	public int centerX,centerY,angle,type;

	public Vehicle()
	{

	}

	public Vehicle(Vehicle vehicle)
	{
		scaleX = vehicle.scaleX;
		scaleY = vehicle.scaleY;
		type = vehicle.type;
		centerX = vehicle.centerX;
		centerY = vehicle.centerY;
		angle = vehicle.angle;
	}
}
