package com.velnonor.free;

/**
 * Posts a countdown tick to the UI handler every 50 ms while the activity is resumed.
 */
class Location1PollThread implements Runnable {
	
	final Location1 location;
	
	Location1PollThread(Location1 location1Activity){
		location = location1Activity;
	}

	@Override
	public void run() {
		while(true){
			try{
				Thread.sleep(50);
				if(location.resumed){
					location.handler.post(new Location1CountdownTask(this));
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
