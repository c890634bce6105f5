/*
 * Runs one poll tick: a nonzero Location2.inputDelay is decremented, and updateState is called
 * only at zero.
 */
package com.velnonor.free;

class Location2CountdownTask implements Runnable{
	
	final Location2PollThread poll;
	
	Location2CountdownTask(Location2PollThread pollThread){
		poll = pollThread;
	}
	
	@Override
	public void run() {
		if(Location2.inputDelay == 0){
			poll.location.updateState();
		}else{
			Location2.inputDelay--;
		}
	}
	
}
