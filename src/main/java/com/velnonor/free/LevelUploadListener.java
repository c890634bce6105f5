/*
 * Handles the confirm click of the level-name dialog: it checks the typed name, writes the edited
 * level from shared Globals state into a fixed-width text file on external storage, then posts
 * that file to a web endpoint and reports the reply in toasts. Active object 0 supplies the player
 * start, the first tile supplies four corner points, and the grid, the tiles and the remaining
 * objects with their paths follow. The write stage must close the file before the upload stage
 * reopens it by path, and a failed write returns before any request is made. An invalid name
 * reopens the editor's name dialog instead.
 */
package com.velnonor.free;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the editor activity, which is the Context for every toast and the object that reopens the
 * name dialog, and the text field that is read again on each click.
 */
class LevelUploadListener implements DialogInterface.OnClickListener{
	
	final LevelEditor editor;
	private final EditText nameField;
	
	LevelUploadListener(LevelEditor levelEditorActivity, EditText levelNameField){
		editor = levelEditorActivity;
		nameField = levelNameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String levelName = nameField.getText().toString();
		boolean error = false;
		// The pattern needs at least one character, all ASCII letters, digits or underscore, so an
		// empty name fails here: "my_track" passes and "my track" fails. Because nothing else gets
		// through, the name can later be appended to the upload URL without encoding.
		if(!levelName.matches("^[a-zA-Z0-9_]+$")){
			Toast.makeText(editor, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
			error = true;
			editor.showLevelNameDialog();
		}
		// The two checks are independent, so a name that breaks both rules shows two toasts and
		// asks for the name dialog twice. A 16-character name made only of valid characters fails
		// just this check.
		if(levelName.length() > 15){
			Toast.makeText(editor, "Error: The maximum level name length is 15 characters", Toast.LENGTH_LONG).show();
			error = true;
			editor.showLevelNameDialog();
		}
		// Only a name that passed both checks reaches the write and upload stages; otherwise the
		// click ends with the dialog requested again.
		if(error == false){
			File sdDir = Environment.getExternalStorageDirectory();
			Toast.makeText(editor, "Uploading Level...", Toast.LENGTH_SHORT).show();
			(new File(sdDir+"/data/com.velnonor.free/online/")).mkdirs();
			// The directories are created first because opening a FileOutputStream fails when a
			// parent directory is missing; without append mode the temp file is truncated, so it
			// holds only the latest level.
			File file = new File(sdDir+"/data/com.velnonor.free/online/", "temp.lev");

			try{// write the level file to external storage
				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream buf = new BufferedOutputStream(fos); 

				// Layout of the file, in order: two lines of "0"; start angle(3) x(5) y(5) on one
				// line; a fixed line; four corner lines of x(5) y(5); "300 300" and 300 grid rows;
				// the tile count and one line per tile; the car count and one block per car.
				String text = "0\n";
				buf.write(text.getBytes());
				text = "0\n";
				buf.write(text.getBytes());

				// Active object 0 supplies the start pose, and its values are also stored into
				// Globals.playerCar, so an upload changes that shared state. The angle is
				// truncated to int and moved by at most one 360 step: -90 becomes 270, 400 becomes
				// 40, and 360 stays 360.
				Globals.playerCar.startAngle = (int)Globals.activeObjects.get(0).angle;
				if(Globals.playerCar.startAngle < 0){
					Globals.playerCar.startAngle += 360;
				}
				if(Globals.playerCar.startAngle > 360){
					Globals.playerCar.startAngle -= 360;
				}
				// Padded to three digits: 5 gives "005", 45 gives "045" and 270 gives "270".
				text = "000";
				if(Globals.playerCar.startAngle < 10){
					text = "00"+Integer.toString(Globals.playerCar.startAngle);
				}
				if(Globals.playerCar.startAngle < 100 && Globals.playerCar.startAngle >= 10){
					text = "0"+Integer.toString(Globals.playerCar.startAngle);
				}
				if(Globals.playerCar.startAngle >= 100){
					text = Integer.toString(Globals.playerCar.startAngle);
				}
				buf.write(text.getBytes());

				// Positions are padded to five digits in the same way, so 250 gives "00250".
				// Angle, x and y share one line with no separators: angle 270, x 250 and y 1200
				// give "2700025001200".
				Globals.playerCar.startPosX = (int) Globals.activeObjects.get(0).centerX;
				if(Globals.playerCar.startPosX < 10){
					text = "0000"+Integer.toString(Globals.playerCar.startPosX);
				}
				if(Globals.playerCar.startPosX >= 10 && Globals.playerCar.startPosX < 100){
					text = "000"+Integer.toString(Globals.playerCar.startPosX);
				}
				if(Globals.playerCar.startPosX >= 100 && Globals.playerCar.startPosX < 1000){
					text = "00"+Integer.toString(Globals.playerCar.startPosX);
				}
				if(Globals.playerCar.startPosX >= 1000 && Globals.playerCar.startPosX < 10000){
					text = "0"+Integer.toString(Globals.playerCar.startPosX);
				}
				if(Globals.playerCar.startPosX >= 10000){
					text = Integer.toString(Globals.playerCar.startPosX);
				}
				buf.write(text.getBytes());

				Globals.playerCar.startPosY = (int)Globals.activeObjects.get(0).centerY;
				text = "0000";
				if(Globals.playerCar.startPosY < 10){
					text = "0000"+Integer.toString(Globals.playerCar.startPosY);
				}
				if(Globals.playerCar.startPosY >= 10 && Globals.playerCar.startPosY < 100){
					text = "000"+Integer.toString(Globals.playerCar.startPosY);
				}
				if(Globals.playerCar.startPosY >= 100 && Globals.playerCar.startPosY < 1000){
					text = "00"+Integer.toString(Globals.playerCar.startPosY);
				}
				if(Globals.playerCar.startPosY >= 1000 && Globals.playerCar.startPosY < 10000){
					text = "0"+Integer.toString(Globals.playerCar.startPosY);
				}
				if(Globals.playerCar.startPosY >= 10000){
					text = Integer.toString(Globals.playerCar.startPosY);
				}
				buf.write(text.getBytes());
				buf.write("\n".getBytes());
				buf.write("00000 00000 50000 50000\n".getBytes());

				// corners of the first tile, rotated around its position
				double cornerAngle = Math.toDegrees(Math.atan(1.0f*Globals.tileList.get(0).scaleY/(Globals.tileList.get(0).scaleX)));
				// This is the squared half-diagonal with a scale of 50 per size unit. For sizeX=2
				// and sizeY=1 it gives 100*100 + 50*50 = 12500, so halfDiagonal is about 111.8.
				float halfDiagonalSquared = 50*Globals.tileList.get(0).scaleX*(Globals.tileList.get(0).scaleX*50) + (Globals.tileList.get(0).scaleY*50*(50*Globals.tileList.get(0).scaleY));
				// cornerAngle is the angle of the diagonal, atan(scaleY/scaleX) in degrees, so a 2
				// by 1 tile gives about 26.57. The 1.0f factor makes the division floating point.
				double halfDiagonal = Math.sqrt(halfDiagonalSquared);

				// The four corners lie at angles of cornerAngle, 180-cornerAngle, 180+cornerAngle and
				// 360-cornerAngle, measured from the negated tile angle. Their x and y values are
				// stored in playerCar fields and then written as four x/y pairs.
				Globals.playerCar.spotX1 = (int) (Globals.tileList.get(0).centerX + Math.cos(Math.toRadians((-Globals.tileList.get(0).angle+cornerAngle))) * halfDiagonal);
				// Worked example: center (1000,1000), tile angle 0 and scale 2 by 1 give corners
				// (1100,1050), (900,1050), (900,950) and (1100,950). The (int) casts truncate
				// toward zero, and the results also stay in the spot fields of Globals.playerCar.
				Globals.playerCar.spotY1 = (int) (Globals.tileList.get(0).centerY + Math.sin(Math.toRadians((-Globals.tileList.get(0).angle+cornerAngle))) * halfDiagonal);

				Globals.playerCar.spotX2 = (int) (Globals.tileList.get(0).centerX + Math.cos(Math.toRadians(-Globals.tileList.get(0).angle + 180 - cornerAngle) ) * halfDiagonal);
				Globals.playerCar.spotY2 = (int) (Globals.tileList.get(0).centerY + Math.sin(Math.toRadians(-Globals.tileList.get(0).angle + 180 - cornerAngle) ) * halfDiagonal);

				Globals.playerCar.spotX3 = (int) (Globals.tileList.get(0).centerX + Math.cos(Math.toRadians(-Globals.tileList.get(0).angle + 180 + cornerAngle) ) * halfDiagonal);
				Globals.playerCar.spotY3 = (int) (Globals.tileList.get(0).centerY + Math.sin(Math.toRadians(-Globals.tileList.get(0).angle + 180 + cornerAngle) ) * halfDiagonal);

				Globals.playerCar.spotX4 = (int) (Globals.tileList.get(0).centerX + Math.cos(Math.toRadians(-Globals.tileList.get(0).angle + 360 - cornerAngle) ) * halfDiagonal);
				Globals.playerCar.spotY4 = (int) (Globals.tileList.get(0).centerY + Math.sin(Math.toRadians(-Globals.tileList.get(0).angle + 360 - cornerAngle) ) * halfDiagonal);


				// Each corner becomes one line: x padded to five digits, then y padded to five
				// digits and a newline. The same padding is repeated for all four corners.
				text = "00000";
				if(Globals.playerCar.spotX1 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotX1);
				}
				if(Globals.playerCar.spotX1 >= 10 && Globals.playerCar.spotX1 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotX1);
				}
				if(Globals.playerCar.spotX1 >= 100 && Globals.playerCar.spotX1 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotX1);
				}
				if(Globals.playerCar.spotX1 >= 1000 && Globals.playerCar.spotX1 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotX1);
				}
				if(Globals.playerCar.spotX1 >= 10000){
					text = Integer.toString(Globals.playerCar.spotX1);
				}
				buf.write(text.getBytes());

				text = "00000\n";
				if(Globals.playerCar.spotY1 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotY1)+"\n";
				}
				if(Globals.playerCar.spotY1 >= 10 && Globals.playerCar.spotY1 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotY1)+"\n";
				}
				if(Globals.playerCar.spotY1 >= 100 && Globals.playerCar.spotY1 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotY1)+"\n";
				}
				if(Globals.playerCar.spotY1 >= 1000 && Globals.playerCar.spotY1 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotY1)+"\n";
				}
				if(Globals.playerCar.spotY1 >= 10000){
					text = Integer.toString(Globals.playerCar.spotY1)+"\n";
				}
				buf.write(text.getBytes());

				text = "00000";
				if(Globals.playerCar.spotX2 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotX2);
				}
				if(Globals.playerCar.spotX2 >= 10 && Globals.playerCar.spotX2 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotX2);
				}
				if(Globals.playerCar.spotX2 >= 100 && Globals.playerCar.spotX2 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotX2);
				}
				if(Globals.playerCar.spotX2 >= 1000 && Globals.playerCar.spotX2 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotX2);
				}
				if(Globals.playerCar.spotX2 >= 10000){
					text = Integer.toString(Globals.playerCar.spotX2);
				}
				buf.write(text.getBytes());

				text = "00000\n";
				if(Globals.playerCar.spotY2 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotY2)+"\n";
				}
				if(Globals.playerCar.spotY2 >= 10 && Globals.playerCar.spotY2 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotY2)+"\n";
				}
				if(Globals.playerCar.spotY2 >= 100 && Globals.playerCar.spotY2 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotY2)+"\n";
				}
				if(Globals.playerCar.spotY2 >= 1000 && Globals.playerCar.spotY2 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotY2)+"\n";
				}
				if(Globals.playerCar.spotY2 >= 10000){
					text = Integer.toString(Globals.playerCar.spotY2)+"\n";
				}
				buf.write(text.getBytes());

				text = "00000";
				if(Globals.playerCar.spotX3 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotX3);
				}
				if(Globals.playerCar.spotX3 >= 10 && Globals.playerCar.spotX3 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotX3);
				}
				if(Globals.playerCar.spotX3 >= 100 && Globals.playerCar.spotX3 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotX3);
				}
				if(Globals.playerCar.spotX3 >= 1000 && Globals.playerCar.spotX3 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotX3);
				}
				if(Globals.playerCar.spotX3 >= 10000){
					text = Integer.toString(Globals.playerCar.spotX3);
				}
				buf.write(text.getBytes());

				text = "00000\n";
				if(Globals.playerCar.spotY3 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotY3)+"\n";
				}
				if(Globals.playerCar.spotY3 >= 10 && Globals.playerCar.spotY3 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotY3)+"\n";
				}
				if(Globals.playerCar.spotY3 >= 100 && Globals.playerCar.spotY3 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotY3)+"\n";
				}
				if(Globals.playerCar.spotY3 >= 1000 && Globals.playerCar.spotY3 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotY3)+"\n";
				}
				if(Globals.playerCar.spotY3 >= 10000){
					text = Integer.toString(Globals.playerCar.spotY3)+"\n";
				}
				buf.write(text.getBytes());

				text = "00000";
				if(Globals.playerCar.spotX4 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotX4);
				}
				if(Globals.playerCar.spotX4 >= 10 && Globals.playerCar.spotX4 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotX4);
				}
				if(Globals.playerCar.spotX4 >= 100 && Globals.playerCar.spotX4 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotX4);
				}
				if(Globals.playerCar.spotX4 >= 1000 && Globals.playerCar.spotX4 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotX4);
				}
				if(Globals.playerCar.spotX4 >= 10000){
					text = Integer.toString(Globals.playerCar.spotX4);
				}
				buf.write(text.getBytes());

				text = "00000\n";
				if(Globals.playerCar.spotY4 < 10){
					text = "0000"+Integer.toString(Globals.playerCar.spotY4)+"\n";
				}
				if(Globals.playerCar.spotY4 >= 10 && Globals.playerCar.spotY4 < 100){
					text = "000"+Integer.toString(Globals.playerCar.spotY4)+"\n";
				}
				if(Globals.playerCar.spotY4 >= 100 && Globals.playerCar.spotY4 < 1000){
					text = "00"+Integer.toString(Globals.playerCar.spotY4)+"\n";
				}
				if(Globals.playerCar.spotY4 >= 1000 && Globals.playerCar.spotY4 < 10000){
					text = "0"+Integer.toString(Globals.playerCar.spotY4)+"\n";
				}
				if(Globals.playerCar.spotY4 >= 10000){
					text = Integer.toString(Globals.playerCar.spotY4)+"\n";
				}
				buf.write(text.getBytes());

				// The grid is written as its size, then one line per row of tiles[yc][xc] with one
				// character per cell, so row yc of the array is line yc of the grid block.
				text = "300 300\n";
				buf.write(text.getBytes());
				char cellChar = ' ';
				for(int yc=0;yc<300;yc++){
					for(int xc=0;xc<300;xc++){
						// Cell values 0 to 9 map to the digit characters '0' to '9'.
						if(Globals.levelGrid.tiles[yc][xc] == 0){
							cellChar = '0';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 1){
							cellChar = '1';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 2){
							cellChar = '2';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 3){
							cellChar = '3';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 4){
							cellChar = '4';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 5){
							cellChar = '5';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 6){
							cellChar = '6';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 7){
							cellChar = '7';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 8){
							cellChar = '8';
						}
						if(Globals.levelGrid.tiles[yc][xc] == 9){
							cellChar = '9';
						}
						buf.write(cellChar);
					}
					// After 300 cells a newline ends the row; buf.write(int) writes the low byte
					// of the char.
					cellChar = '\n';
					buf.write(cellChar);
				}

				// Each tile line holds center x(5), center y(5), angle(3), scaleX*100(3),
				// scaleY*100(3) and the type. Center (1000,1000), angle -90, scale 2 by 1 and type
				// 3 give "0100001000270200100" followed by "3".
				text = Integer.toString(Globals.tileCount)+"\n";
				buf.write(text.getBytes());
				// tileCount must not exceed tileList.size(). If it does, get() throws and the
				// upload is abandoned.
				for(int tile=0;tile<Globals.tileCount;tile++){
					text = "00000";
					if(Globals.tileList.get(tile).centerX < 10){
						text = "0000"+Integer.toString(Globals.tileList.get(tile).centerX);
					}
					if(Globals.tileList.get(tile).centerX >= 10 && Globals.tileList.get(tile).centerX < 100){
						text = "000"+Integer.toString(Globals.tileList.get(tile).centerX);
					}
					if(Globals.tileList.get(tile).centerX >= 100 && Globals.tileList.get(tile).centerX < 1000){
						text = "00"+Integer.toString(Globals.tileList.get(tile).centerX);
					}
					if(Globals.tileList.get(tile).centerX >= 1000 && Globals.tileList.get(tile).centerX < 10000){
						text = "0"+Integer.toString(Globals.tileList.get(tile).centerX);
					}
					if(Globals.tileList.get(tile).centerX >= 10000){
						text = Integer.toString(Globals.tileList.get(tile).centerX);
					}
					buf.write(text.getBytes());

					text = "00000";
					if(Globals.tileList.get(tile).centerY < 10){
						text = "0000"+Integer.toString(Globals.tileList.get(tile).centerY);
					}
					if(Globals.tileList.get(tile).centerY >= 10 && Globals.tileList.get(tile).centerY < 100){
						text = "000"+Integer.toString(Globals.tileList.get(tile).centerY);

					}
					if(Globals.tileList.get(tile).centerY >= 100 && Globals.tileList.get(tile).centerY < 1000){
						text = "00"+Integer.toString(Globals.tileList.get(tile).centerY);
					}
					if(Globals.tileList.get(tile).centerY >= 1000 && Globals.tileList.get(tile).centerY < 10000){
						text = "0"+Integer.toString(Globals.tileList.get(tile).centerY);
					}
					if(Globals.tileList.get(tile).centerY >= 10000){
						text = Integer.toString(Globals.tileList.get(tile).centerY);
					}
					buf.write(text.getBytes());

					// The tile angle gets the same single-step normalization as the start angle
					// before it is padded.
					int angle = Globals.tileList.get(tile).angle;
					if(angle < 0){
						angle += 360;
					}
					if(angle > 360){
						angle -= 360;
					}
					// A size of 1.5 is written as "150". If a value is negative or 1000 and above,
					// text is not set and still holds the previous field's text.
					if(angle < 10){
						text = "00"+Integer.toString(angle);
					}
					if(angle >= 10 && angle < 100){
						text = "0"+Integer.toString(angle);
					}
					if(angle >= 100 && angle < 1000){
						text = Integer.toString(angle);
					}
					buf.write(text.getBytes());

					// Scales are stored times 100, truncated by the cast, as three digits; a scale
					// of 0.5 gives 50 and is written "050".
					if((int)(Globals.tileList.get(tile).scaleX*100) < 10){
						text = "00"+Integer.toString((int)(Globals.tileList.get(tile).scaleX*100));
					}
					if((int)(Globals.tileList.get(tile).scaleX*100) >= 10 && (int)(Globals.tileList.get(tile).scaleX*100) < 100){
						text = "0"+Integer.toString((int)(Globals.tileList.get(tile).scaleX*100));
					}
					if((int)(Globals.tileList.get(tile).scaleX*100) >= 100 && (int)(Globals.tileList.get(tile).scaleX*100) < 1000){
						text = Integer.toString((int)(Globals.tileList.get(tile).scaleX*100));
					}
					buf.write(text.getBytes());

					if((int)(Globals.tileList.get(tile).scaleY*100) < 10){
						text = "00"+Integer.toString((int)(Globals.tileList.get(tile).scaleY*100));
					}
					if((int)(Globals.tileList.get(tile).scaleY*100) >= 10 && (int)(Globals.tileList.get(tile).scaleY*100) < 100){
						text = "0"+Integer.toString((int)(Globals.tileList.get(tile).scaleY*100));
					}
					if((int)(Globals.tileList.get(tile).scaleY*100) >= 100 && (int)(Globals.tileList.get(tile).scaleY*100) < 1000){
						text = Integer.toString((int)(Globals.tileList.get(tile).scaleY*100));
					}
					buf.write(text.getBytes());

					// The type is written without padding and ends the tile's line.
					text = Integer.toString(Globals.tileList.get(tile).type)+"\n";

					buf.write(text.getBytes());
				}

				// Active object 0 is the one whose position and angle went into the header, so
				// only objects 1..carCount-1 are listed here. The count line therefore holds
				// carCount-1.
				text = Integer.toString(Globals.carCount-1)+"\n";
				buf.write(text.getBytes());
				// Each car block holds a line with pathLength, then pathLength lines of x(5) and
				// y(5), then one line of "000", the angle in three digits and the model. Angle 90
				// and model 201 give "000090201".
				for(int car=1;car<Globals.carCount;car++){
					text = Integer.toString(Globals.activeObjects.get(car).pathLength)+"\n";
					buf.write(text.getBytes());
					// pathXs and pathYs must each hold at least pathLength entries; otherwise
					// indexing throws and the catch below abandons the upload.
					for(int point=0;point<Globals.activeObjects.get(car).pathLength;point++){

						text = "00000";
						if(Globals.activeObjects.get(car).pathXs[point] < 10){
							text = "0000"+Integer.toString(Globals.activeObjects.get(car).pathXs[point]);
						}
						if(Globals.activeObjects.get(car).pathXs[point] >= 10 && Globals.activeObjects.get(car).pathXs[point] < 100){
							text = "000"+Integer.toString(Globals.activeObjects.get(car).pathXs[point]);
						}
						if(Globals.activeObjects.get(car).pathXs[point] >= 100 && Globals.activeObjects.get(car).pathXs[point] < 1000){
							text = "00"+Integer.toString(Globals.activeObjects.get(car).pathXs[point]);
						}
						if(Globals.activeObjects.get(car).pathXs[point] >= 1000 && Globals.activeObjects.get(car).pathXs[point] < 10000){
							text = "0"+Integer.toString(Globals.activeObjects.get(car).pathXs[point]);
						}
						if(Globals.activeObjects.get(car).pathXs[point] >= 10000){
							text = Integer.toString(Globals.activeObjects.get(car).pathXs[point]);
						}
						buf.write(text.getBytes());

						text = "00000\n";
						if(Globals.activeObjects.get(car).pathYs[point] < 10){
							text = "0000"+Integer.toString(Globals.activeObjects.get(car).pathYs[point])+"\n";
						}
						if(Globals.activeObjects.get(car).pathYs[point] >= 10 && Globals.activeObjects.get(car).pathYs[point] < 100){
							text = "000"+Integer.toString(Globals.activeObjects.get(car).pathYs[point])+"\n";
						}
						if(Globals.activeObjects.get(car).pathYs[point] >= 100 && Globals.activeObjects.get(car).pathYs[point] < 1000){
							text = "00"+Integer.toString(Globals.activeObjects.get(car).pathYs[point])+"\n";
						}
						if(Globals.activeObjects.get(car).pathYs[point] >= 1000 && Globals.activeObjects.get(car).pathYs[point] < 10000){
							text = "0"+Integer.toString(Globals.activeObjects.get(car).pathYs[point])+"\n";
						}
						if(Globals.activeObjects.get(car).pathYs[point] >= 10000){
							text = Integer.toString(Globals.activeObjects.get(car).pathYs[point])+"\n";
						}
						buf.write(text.getBytes());
						
					}
					text = "000";
					buf.write(text.getBytes());
					// Car angles are normalized and padded like the start angle.
					int carAngle = (int)Globals.activeObjects.get(car).angle;
					if(carAngle < 0){
						carAngle += 360;
					}
					if(carAngle > 360){
						carAngle -= 360;
					}

					text = "000";
					if(carAngle < 10){
						text = "00"+Integer.toString(carAngle);
					}
					if(carAngle >= 10 && carAngle < 100){
						text = "0"+Integer.toString(carAngle);
					}
					if(carAngle >= 100 && carAngle < 1000){
						text = Integer.toString(carAngle);
					}
					buf.write(text.getBytes());
					text = Integer.toString(Globals.activeObjects.get(car).model)+"\n";
					buf.write(text.getBytes());
				}

				// An exception anywhere in the write stops here with a message, so no truncated or
				// stale file is sent.
				buf.close();
				fos.close();
			}catch(Exception e){
				Toast.makeText(editor, "Error: Please ensure that the SD card is accessible", Toast.LENGTH_LONG).show();
				return;
			}

			// The second stage reads back the file just written and sends it as the body of a
			// multipart POST. Any exception here, network errors included, ends in the catch at
			// the end without a message.
			try{
				String filePath = Environment.getExternalStorageDirectory()+"/data/com.velnonor.free/online/";
				filePath+="temp.lev";
				FileInputStream fileInputStream = new FileInputStream(new File(filePath) ) ;
				// The editor's onlineId and the level name both travel in the query string; only
				// the file goes in the body.
				URL url = new URL("http://levels.example/parking/script2.php?action=upload&google_id="+editor.onlineId+"&level_name="+levelName);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Connection", "Keep-Alive");

				// The body is one part named uploadedfile: an opening boundary, a
				// Content-Disposition header whose filename is the full local path, a blank line,
				// the raw file bytes, CRLF, and the closing boundary with two trailing dashes. The
				// level text holds only digits, spaces, minus signs and newlines, so it cannot
				// contain the boundary.
				String boundary = "*****";
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
						+boundary);

				DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
				outputStream.writeBytes("--"+boundary+"\r\n");
				outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";"+
						"filename=\""+filePath+"\"" +"\r\n");
				outputStream.writeBytes("\r\n");

				// Chunk sizes come from available() and are capped at 1 MB. When available()
				// reaches 0, the next read asks for 0 bytes, returns 0, and the loop stops.
				int bytesAvailable = fileInputStream.available();
				int maxBufferSize = 1024*1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					// write the bytes read from inputfile
					outputStream.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize) ;
				}

				outputStream.writeBytes("\r\n");

				outputStream.writeBytes("--"+boundary+"--"+"\r\n");

				// getResponseCode sends the request and waits for the server's status before the
				// body is read.
				conn.getResponseCode();
				conn.getResponseMessage();

				fileInputStream.close();
				outputStream.flush();
				outputStream.close();

				DataInputStream inputStream = new DataInputStream( conn.getInputStream() );
				byte[] responseBytes;
				// The reply is taken with a single read into a 10000-byte array. Unused bytes stay
				// zero and decode to NUL characters, which trim removes because it strips every
				// character at or below U+0020.
				responseBytes = new byte[10000];
				inputStream.read(responseBytes);

				String response = new String(responseBytes);
				response = response.trim();


				// Only these two exact replies give feedback. The duplicate-name reply reopens the
				// name dialog so another name can be entered, and any other reply shows nothing.
				if(response.equals("ERROR: level name already existing")){
					editor.showLevelNameDialog();
					Toast.makeText(editor, "Error: An level with the same name already exists. Please enter another name.", Toast.LENGTH_SHORT).show();
				}

				if(response.equals("SUCCESS")){
					Toast.makeText(editor, "Level Successfully Uploaded", Toast.LENGTH_SHORT).show();
				}
				
			}catch(Exception e){
			}
		}
	}

	
}
