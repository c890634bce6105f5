package com.velnonor.free;

/**
 * Posts a countdown tick to the UI handler every 50 ms while the activity is resumed.
 */
class Location2PollThread implements Runnable {
	
	final Location2 location;
	
	Location2PollThread(Location2 location2Activity){
		location = location2Activity;
	}

	@Override
	public void run() {
		while(true){
			try{
				Thread.sleep(50);
				if(location.resumed){
					location.handler.post(new Location2CountdownTask(this));
				}else{
					// The loop ends once the activity stops being resumed. Clearing pollStarted
					// lets a later resume start a new poll.
					break;
				}
			}catch(Exception e){}
		}
		location.pollStarted = false;
	}

}
