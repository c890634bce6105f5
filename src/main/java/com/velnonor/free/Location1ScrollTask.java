/*
 * Scrolls the list so row selectedLevel-2 is at the top; width 800 and level 5 give y 270.
 */
package com.velnonor.free;

class Location1ScrollTask implements Runnable{
	
	final Location1 location;
	
	Location1ScrollTask(Location1 location1Activity){
		location = location1Activity;
	}

	@Override
	public void run() {
		location.scrollView.scrollTo(0, (location.selectedLevel-2)*(20+location.screenWidth*70/800));
	}
	
}
