/*
 * Runs one poll tick: a nonzero Location1.inputDelay is decremented, and updateState is called
 * only at zero.
 */
package com.velnonor.free;

class Location1CountdownTask implements Runnable{
	
	final Location1PollThread poll;
	
	Location1CountdownTask(Location1PollThread pollThread){
		poll = pollThread;
	}
	
	@Override
	public void run() {
		if(Location1.inputDelay == 0){
			poll.location.updateState();
		}else{
			Location1.inputDelay--;
		}
	}
	
}
