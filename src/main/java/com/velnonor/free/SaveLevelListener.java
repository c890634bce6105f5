/*
 * Writes the editor's level to a text file on external storage when the dialog button is pressed,
 * then adds the name to a private index file. The name must consist of letters, digits and
 * underscores, and an existing readable file of that name stops the save. The file is written in
 * this order: two zero lines, the start pose of activeObjects[0], a constant line, four corners of
 * tileList[0], the 300 by 300 grid, the tile list and the paths of later activeObjects. Numbers
 * are zero-padded to fixed widths and mostly run together, so field positions depend on those
 * widths.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class SaveLevelListener implements DialogInterface.OnClickListener
{
    /**
     * Activity that shows every toast and owns the private editor.prk index, opened through
     * openFileInput and openFileOutput.
     */
    final LevelEditor editor;
    /**
     * Field read once per click for the level name; the same text becomes the file name, the
     * Globals name and the index entry.
     */
    private final EditText nameInput;

    SaveLevelListener(LevelEditor ledit, EditText etext)
    {
        editor = ledit;
        nameInput = etext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Base directory for the level files; both the existence check and the write build the
        // path data/com.velnonor.free/editor under it by string concatenation.
        File sdCard = Environment.getExternalStorageDirectory();
        String levelName = nameInput.getText().toString();
        // The pattern needs at least one character, so an empty name fails, as does "my level"
        // because of the space; the toast shows and nothing is saved.
        if (!levelName.matches("^[a-zA-Z0-9_]+$"))
        {
            Toast.makeText(editor, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
        }
        // The same test again instead of an else, so a rejected name skips everything below and
        // onClick just returns after the toast.
        if (levelName.matches("^[a-zA-Z0-9_]+$"))
        {
            // A level may only be saved if no file with this name can be opened yet
            try
            {
                // Opening succeeds only when a file of that name already exists and can be read,
                // and then the save stops at the return below; a missing file throws, the empty
                // catch swallows it, and saving goes on.
                FileInputStream fileinputstream = new FileInputStream(sdCard + "/data/com.velnonor.free/editor/" + levelName + ".lev");
                if (fileinputstream.read() == 0);
                fileinputstream.close();
                // The readable-file case ends here, before mkdirs or any write.
                Toast.makeText(editor, "Error: Level with the same name already exists. Enter another name.", Toast.LENGTH_LONG).show();
                return;
            }
            catch (Exception exception) { }
            (new File(sdCard + "/data/com.velnonor.free/editor")).mkdirs();
            // The mkdirs call above creates the editor folder when absent and does nothing when it
            // exists; this File names the target inside it.
            File levelFile = new File(sdCard + "/data/com.velnonor.free/editor", levelName + ".lev");
            // Set before writing starts, so the global name changes even if the write below fails
            // and the error toast is shown.
            Globals.editorLevelName = levelName;
            try
            {
                // FileOutputStream creates the file or truncates an existing one before any byte
                // is written.
                FileOutputStream fileoutputstream = new FileOutputStream(levelFile);
                BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);
                // text is reused for every padded field below; each write takes whatever text
                // holds at that moment, so the padding branches must set it first.
                String text = "0\n";
                // Two fixed header lines, each holding a single 0.
                bufferedoutputstream.write("0\n".getBytes());
                bufferedoutputstream.write("0\n".getBytes());
                // The start pose is read from activeObjects[0], stored in playerCar and then
                // written; an empty list throws here and the save ends in the error toast.
                Globals.playerCar.startAngle = (int)Globals.activeObjects.get(0).angle;
                // One wrap only: -30 becomes 330 and 400 becomes 40, while values below -360 or
                // above 720 stay outside 0..360.
                if(Globals.playerCar.startAngle < 0) { Globals.playerCar.startAngle += 360; };
                if(Globals.playerCar.startAngle > 360) { Globals.playerCar.startAngle -= 360; };
                // Three-digit padding: 5 becomes "005", 45 becomes "045" and 270 stays "270".
                if(Globals.playerCar.startAngle < 10) { text = "00" + Integer.toString(Globals.playerCar.startAngle); }
                if(Globals.playerCar.startAngle < 100 && Globals.playerCar.startAngle >= 10) { text = "0" + Integer.toString(Globals.playerCar.startAngle); }
                if(Globals.playerCar.startAngle >= 100) { text = Integer.toString(Globals.playerCar.startAngle); }
                bufferedoutputstream.write(text.getBytes());
                // X and Y are padded to five digits; angle, X and Y share one line with no
                // separator, e.g. angle 90 at (1234, 567) gives "0900123400567".
                Globals.playerCar.startPosX = (int)Globals.activeObjects.get(0).centerX;
                // The five-digit width holds for 0..99999; larger values are written with more
                // digits.
                if(Globals.playerCar.startPosX < 10) { text = "0000" + Integer.toString(Globals.playerCar.startPosX); }
                if(Globals.playerCar.startPosX >= 10 && Globals.playerCar.startPosX < 100) { text = "000" + Integer.toString(Globals.playerCar.startPosX); }
                if(Globals.playerCar.startPosX >= 100 && Globals.playerCar.startPosX < 1000) { text = "00" + Integer.toString(Globals.playerCar.startPosX); }
                if(Globals.playerCar.startPosX >= 1000 && Globals.playerCar.startPosX < 10000) { text = "0" + Integer.toString(Globals.playerCar.startPosX); }
                if(Globals.playerCar.startPosX >= 10000) { text = Integer.toString(Globals.playerCar.startPosX); }
                bufferedoutputstream.write(text.getBytes());
                Globals.playerCar.startPosY = (int)Globals.activeObjects.get(0).centerY;
                if(Globals.playerCar.startPosY < 10) { text = "0000" + Integer.toString(Globals.playerCar.startPosY); }
                if(Globals.playerCar.startPosY >= 10 && Globals.playerCar.startPosY < 100) { text = "000" + Integer.toString(Globals.playerCar.startPosY); }
                if(Globals.playerCar.startPosY >= 100 && Globals.playerCar.startPosY < 1000) { text = "00" + Integer.toString(Globals.playerCar.startPosY); }
                if(Globals.playerCar.startPosY >= 1000 && Globals.playerCar.startPosY < 10000) { text = "0" + Integer.toString(Globals.playerCar.startPosY); }
                if(Globals.playerCar.startPosY >= 10000) { text = Integer.toString(Globals.playerCar.startPosY); }
                bufferedoutputstream.write(text.getBytes());
                // Only this newline ends the start line, after angle, X and Y.
                bufferedoutputstream.write("\n".getBytes());

                // Constant line of four five-digit numbers, identical in every saved file.
                bufferedoutputstream.write("00000 00000 50000 50000\n".getBytes());
                // Corners of the first vehicle's rectangle, rotated around its position
                double halfDiagonal = Math.sqrt(50*Globals.tileList.get(0).scaleX*(50*Globals.tileList.get(0).scaleX)+ 50*Globals.tileList.get(0).scaleY*(50*Globals.tileList.get(0).scaleY));
                // The atan angle assumes a positive scaleX; a zero scaleX divides by zero and gives 90
                // degrees or NaN.
                double cornerAngle = Math.toDegrees(Math.atan(Globals.tileList.get(0).scaleY*1.0f/ Globals.tileList.get(0).scaleX*1.0f));
                // The four corners are the position plus the rotated offset at cornerAngle, 180 minus
                // cornerAngle, 180 plus cornerAngle and 360 minus cornerAngle, each turned by minus the tile's angle.
                Globals.playerCar.spotX1 = (int)(Globals.tileList.get(0).centerX + halfDiagonal * Math.cos(Math.toRadians((-Globals.tileList.get(0).angle + cornerAngle))));
                // Example: scaleX = scaleY = 1 gives halfDiagonal sqrt(2500 + 2500) ≈ 70.7 and
                // cornerAngle 45, so with angle 0 this corner lies near (centerX + 50, centerY +
                // 50); the (int) cast truncates toward zero.
                Globals.playerCar.spotY1 = (int)(Globals.tileList.get(0).centerY + halfDiagonal * Math.sin(Math.toRadians((-Globals.tileList.get(0).angle + cornerAngle))));
                // Corner 2 uses 180 - cornerAngle, which is 135 in the example, near (centerX -
                // 50, centerY + 50).
                Globals.playerCar.spotX2 = (int)(Globals.tileList.get(0).centerX + halfDiagonal * Math.cos(Math.toRadians((-Globals.tileList.get(0).angle + 180 - cornerAngle))));
                Globals.playerCar.spotY2 = (int)(Globals.tileList.get(0).centerY + halfDiagonal * Math.sin(Math.toRadians((-Globals.tileList.get(0).angle + 180 - cornerAngle))));
                // Corner 3 is opposite corner 1 at 225 degrees, near (centerX - 50, centerY - 50).
                Globals.playerCar.spotX3 = (int)(Globals.tileList.get(0).centerX + halfDiagonal * Math.cos(Math.toRadians((-Globals.tileList.get(0).angle + 180 + cornerAngle))));
                Globals.playerCar.spotY3 = (int)(Globals.tileList.get(0).centerY + halfDiagonal * Math.sin(Math.toRadians((-Globals.tileList.get(0).angle + 180 + cornerAngle))));
                // Corner 4 at 315 degrees lies near (centerX + 50, centerY - 50), so the corners
                // go round the rectangle in order 1, 2, 3, 4.
                Globals.playerCar.spotX4 = (int)(Globals.tileList.get(0).centerX + halfDiagonal * Math.cos(Math.toRadians((-Globals.tileList.get(0).angle + 360 - cornerAngle))));
                Globals.playerCar.spotY4 = (int)(Globals.tileList.get(0).centerY + halfDiagonal * Math.sin(Math.toRadians((-Globals.tileList.get(0).angle + 360 - cornerAngle))));

                // Each corner takes one line: X padded to five digits, then Y padded the same way
                // with the newline appended, e.g. (1050, 980) gives "0105000980".
                if(Globals.playerCar.spotX1 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotX1); }
                if(Globals.playerCar.spotX1 >= 10 && Globals.playerCar.spotX1 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotX1); }
                if(Globals.playerCar.spotX1 >= 100 && Globals.playerCar.spotX1 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotX1); }
                if(Globals.playerCar.spotX1 >= 1000 && Globals.playerCar.spotX1 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotX1); }
                if(Globals.playerCar.spotX1 >= 10000) { text = Integer.toString(Globals.playerCar.spotX1); }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotY1 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotY1) + "\n"; }
                if(Globals.playerCar.spotY1 >= 10 && Globals.playerCar.spotY1 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotY1) + "\n"; }
                if(Globals.playerCar.spotY1 >= 100 && Globals.playerCar.spotY1 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotY1) + "\n"; }
                if(Globals.playerCar.spotY1 >= 1000 && Globals.playerCar.spotY1 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotY1) + "\n"; }
                if(Globals.playerCar.spotY1 >= 10000) { text = Integer.toString(Globals.playerCar.spotY1) + "\n"; }
                bufferedoutputstream.write(text.getBytes());
                // Corners 2 to 4 repeat the same layout in the order computed above, giving four
                // corner lines in all.
                if(Globals.playerCar.spotX2 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotX2); }
                if(Globals.playerCar.spotX2 >= 10 && Globals.playerCar.spotX2 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotX2); }
                if(Globals.playerCar.spotX2 >= 100 && Globals.playerCar.spotX2 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotX2); }
                if(Globals.playerCar.spotX2 >= 1000 && Globals.playerCar.spotX2 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotX2); }
                if(Globals.playerCar.spotX2 >= 10000) { text = Integer.toString(Globals.playerCar.spotX2); }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotY2 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotY2) + "\n"; }
                if(Globals.playerCar.spotY2 >= 10 && Globals.playerCar.spotY2 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotY2) + "\n"; }
                if(Globals.playerCar.spotY2 >= 100 && Globals.playerCar.spotY2 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotY2) + "\n"; }
                if(Globals.playerCar.spotY2 >= 1000 && Globals.playerCar.spotY2 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotY2) + "\n"; }
                if(Globals.playerCar.spotY2 >= 10000) { text = Integer.toString(Globals.playerCar.spotY2) + "\n"; }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotX3 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotX3); }
                if(Globals.playerCar.spotX3 >= 10 && Globals.playerCar.spotX3 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotX3); }
                if(Globals.playerCar.spotX3 >= 100 && Globals.playerCar.spotX3 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotX3); }
                if(Globals.playerCar.spotX3 >= 1000 && Globals.playerCar.spotX3 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotX3); }
                if(Globals.playerCar.spotX3 >= 10000) { text = Integer.toString(Globals.playerCar.spotX3); }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotY3  < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotY3 ) + "\n"; }
                if(Globals.playerCar.spotY3  >= 10 && Globals.playerCar.spotY3  < 100) { text = "000" + Integer.toString(Globals.playerCar.spotY3 ) + "\n"; }
                if(Globals.playerCar.spotY3  >= 100 && Globals.playerCar.spotY3  < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotY3 ) + "\n"; }
                if(Globals.playerCar.spotY3  >= 1000 && Globals.playerCar.spotY3  < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotY3 ) + "\n"; }
                if(Globals.playerCar.spotY3  >= 10000) { text = Integer.toString(Globals.playerCar.spotY3 ) + "\n"; }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotX4 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotX4); }
                if(Globals.playerCar.spotX4 >= 10 && Globals.playerCar.spotX4 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotX4); }
                if(Globals.playerCar.spotX4 >= 100 && Globals.playerCar.spotX4 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotX4); }
                if(Globals.playerCar.spotX4 >= 1000 && Globals.playerCar.spotX4 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotX4); }
                if(Globals.playerCar.spotX4 >= 10000) { text = Integer.toString(Globals.playerCar.spotX4); }
                bufferedoutputstream.write(text.getBytes());
                if(Globals.playerCar.spotY4 < 10) { text = "0000" + Integer.toString(Globals.playerCar.spotY4) + "\n"; }
                if(Globals.playerCar.spotY4 >= 10 && Globals.playerCar.spotY4 < 100) { text = "000" + Integer.toString(Globals.playerCar.spotY4) + "\n"; }
                if(Globals.playerCar.spotY4 >= 100 && Globals.playerCar.spotY4 < 1000) { text = "00" + Integer.toString(Globals.playerCar.spotY4) + "\n"; }
                if(Globals.playerCar.spotY4 >= 1000 && Globals.playerCar.spotY4 < 10000) { text = "0" + Integer.toString(Globals.playerCar.spotY4) + "\n"; }
                if(Globals.playerCar.spotY4 >= 10000) { text = Integer.toString(Globals.playerCar.spotY4) + "\n"; }
                bufferedoutputstream.write(text.getBytes());

                // Size line for the grid; the loops below always write 300 rows of 300 cells,
                // whatever the grid's contents.
                bufferedoutputstream.write("300 300\n".getBytes());
                // Each tile is stored as its digit character, one row per line
                int cellChar = 32;
                // Rows come from the first index, so each line is tiles[row][0..299] followed by
                // one byte 10; the grid takes 300 × 301 = 90,300 bytes.
                for (int row = 0; row < 300; row++)
                {
                    for (int column = 0; column < 300; column++)
                    {
                        // Values 0 to 9 become the bytes 48 to 57, the digits '0' to '9'; e.g. 3
                        // is written as 51. Any other value repeats the previous cell's byte,
                        // which is byte 10 at the start of a row and 32 at the very first cell.
                        if (Globals.levelGrid.tiles[row][column] == 0)
                        {
                            cellChar = 48;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 1)
                        {
                            cellChar = 49;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 2)
                        {
                            cellChar = 50;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 3)
                        {
                            cellChar = 51;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 4)
                        {
                            cellChar = 52;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 5)
                        {
                            cellChar = 53;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 6)
                        {
                            cellChar = 54;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 7)
                        {
                            cellChar = 55;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 8)
                        {
                            cellChar = 56;
                        }
                        if (Globals.levelGrid.tiles[row][column] == 9)
                        {
                            cellChar = 57;
                        }
                        // write(int) on the stream outputs only the low eight bits as one byte, so
                        // this writes one character per cell.
                        bufferedoutputstream.write(cellChar);
                    }

                    // Resetting cellChar only matters for the next row's first cell when its value
                    // is outside 0..9.
                    cellChar = 10;
                    bufferedoutputstream.write(10);
                }

                // Tile count line, then per tile one line of X(5), Y(5), angle(3), scaleX(3),
                // scaleY(3) and an unpadded type; e.g. (1500, 2000), angle 90, scales 1.0 and 0.5,
                // type 2 give "01500020000901000502".
                text = Integer.toString(Globals.tileCount) + "\n";
                bufferedoutputstream.write(text.getBytes());
                // Assumes tileList holds at least tileCount entries; fewer ends the save through
                // the outer catch.
                for (int tile = 0; tile < Globals.tileCount; tile++)
                {
                    // centerX and centerY get the same five-digit padding as the start position,
                    // with no separator between them.
                    int value = Globals.tileList.get(tile).centerX;
                    if (value < 10)
                    {
                        text = "0000" + Integer.toString(value);
                    }
                    if (value >= 10 && value < 100)
                    {
                        text = "000" + Integer.toString(value);
                    }
                    if (value >= 100 && value < 1000)
                    {
                        text = "00" + Integer.toString(value);
                    }
                    if (value >= 1000 && value < 10000)
                    {
                        text = "0" + Integer.toString(value);
                    }
                    if (value >= 10000)
                    {
                        text = Integer.toString(value);
                    }
                    bufferedoutputstream.write(text.getBytes());
                    value = Globals.tileList.get(tile).centerY;
                    if (value < 10)
                    {
                        text = "0000" + Integer.toString(value);
                    }
                    if (value >= 10 && value < 100)
                    {
                        text = "000" + Integer.toString(value);
                    }
                    if (value >= 100 && value < 1000)
                    {
                        text = "00" + Integer.toString(value);
                    }
                    if (value >= 1000 && value < 10000)
                    {
                        text = "0" + Integer.toString(value);
                    }
                    if (value >= 10000)
                    {
                        text = Integer.toString(value);
                    }
                    bufferedoutputstream.write(text.getBytes());
                    // Tile angles use the same single wrap and three-digit padding as the start
                    // angle; e.g. -90 is written as "270".
                    value = Globals.tileList.get(tile).angle;
                    if (value < 0)
                    {
                        value += 360;
                    }
                    if (value > 360)
                    {
                        value -= 360;
                    }
                    if (value < 10)
                    {
                        text = "00" + Integer.toString(value);
                    }
                    if (value >= 10 && value < 100)
                    {
                        text = "0" + Integer.toString(value);
                    }
                    if (value >= 100 && value < 1000)
                    {
                        text = Integer.toString(value);
                    }
                    bufferedoutputstream.write(text.getBytes());
                    // scaleX and scaleY are stored as hundredths in three digits, so 1.5 becomes
                    // "150"; the size buttons keep them below 10.0.
                    value = (int)(Globals.tileList.get(tile).scaleX * 100F);
                    // The cast truncates toward zero, so 0.5 gives 50 and 1.25 gives 125; the
                    // branches cover 0..999, matching the limit stated above.
                    if (value < 10)
                    {
                        text = "00" + Integer.toString(value);
                    }
                    if (value >= 10 && value < 100)
                    {
                        text = "0" + Integer.toString(value);
                    }
                    if (value >= 100 && value < 1000)
                    {
                        text = Integer.toString(value);
                    }
                    bufferedoutputstream.write(text.getBytes());
                    value = (int)(Globals.tileList.get(tile).scaleY * 100F);
                    if (value < 10)
                    {
                        text = "00" + Integer.toString(value);
                    }
                    if (value >= 10 && value < 100)
                    {
                        text = "0" + Integer.toString(value);
                    }
                    if (value >= 100 && value < 1000)
                    {
                        text = Integer.toString(value);
                    }
                    bufferedoutputstream.write(text.getBytes());
                    // The type ends the line unpadded, so it may have any number of digits without
                    // moving the fixed fields before it.
                    value = Globals.tileList.get(tile).type;
                    text = Integer.toString(value) + "\n";
                    bufferedoutputstream.write(text.getBytes());
                }

                // Object 0 was already written in the header, so only objects 1..carCount-1 are
                // counted and listed.
                text = Integer.toString(Globals.carCount - 1) + "\n";
                bufferedoutputstream.write(text.getBytes());
                // Counting starts at 1 and breaks once car reaches carCount; with carCount 1 the
                // count line reads 0 and no entries follow.
                int car = 1;
                do
                {
                    if (car >= Globals.carCount)
                    {
                        break;
                    }
                    // Each entry is its path length on one line, then one line per point, then a
                    // line of "000", the padded angle and the unpadded model.
                    text = Integer.toString(Globals.activeObjects.get(car).pathLength) + "\n";
                    bufferedoutputstream.write(text.getBytes());
                    // Reads pathLength entries from both pathXs and pathYs; a shorter array throws
                    // and the save ends in the error toast.
                    for (int point = 0; point < Globals.activeObjects.get(car).pathLength; point++)
                    {
                        // Points use the same five-digit padding as the corners, X then Y with the
                        // newline on Y, e.g. (300, 12000) gives "0030012000".
                        int coordinate = Globals.activeObjects.get(car).pathXs[point];
                        if (coordinate < 10)
                        {
                            text = "0000" + Integer.toString(coordinate);
                        }
                        if (coordinate >= 10 && coordinate < 100)
                        {
                            text = "000" + Integer.toString(coordinate);
                        }
                        if (coordinate >= 100 && coordinate < 1000)
                        {
                            text = "00" + Integer.toString(coordinate);
                        }
                        if (coordinate >= 1000 && coordinate < 10000)
                        {
                            text = "0" + Integer.toString(coordinate);
                        }
                        if (coordinate >= 10000)
                        {
                            text = Integer.toString(coordinate);
                        }
                        bufferedoutputstream.write(text.getBytes());
                        coordinate = Globals.activeObjects.get(car).pathYs[point];
                        if (coordinate < 10)
                        {
                            text = "0000" + Integer.toString(coordinate) + "\n";
                        }
                        if (coordinate >= 10 && coordinate < 100)
                        {
                            text = "000" + Integer.toString(coordinate) + "\n";
                        }
                        if (coordinate >= 100 && coordinate < 1000)
                        {
                            text = "00" + Integer.toString(coordinate) + "\n";
                        }
                        if (coordinate >= 1000 && coordinate < 10000)
                        {
                            text = "0" + Integer.toString(coordinate) + "\n";
                        }
                        if (coordinate >= 10000)
                        {
                            text = Integer.toString(coordinate) + "\n";
                        }
                        bufferedoutputstream.write(text.getBytes());
                    }

                    bufferedoutputstream.write("000".getBytes());
                    // The (int) cast comes before the wrap, so a fractional angle such as 45.9 is
                    // written as 45.
                    int carAngle = (int)Globals.activeObjects.get(car).angle;
                    if (carAngle < 0)
                    {
                        carAngle += 360;
                    }
                    if (carAngle > 360)
                    {
                        carAngle -= 360;
                    }
                    // Presetting "000" covers a wrapped angle of 1000 or more, which no branch
                    // matches; e.g. 1400 wraps once to 1040 and is written as "000".
                    text = "000";
                    if (carAngle < 10)
                    {
                        text = "00" + Integer.toString(carAngle);
                    }
                    if (carAngle >= 10 && carAngle < 100)
                    {
                        text = "0" + Integer.toString(carAngle);
                    }
                    if (carAngle >= 100 && carAngle < 1000)
                    {
                        text = Integer.toString(carAngle);
                    }
                    // With the "000" prefix, angle 45 and model 3 the line reads "0000453".
                    bufferedoutputstream.write(text.getBytes());
                    text = Integer.toString(Globals.activeObjects.get(car).model) + "\n";
                    bufferedoutputstream.write(text.getBytes());
                    car++;
                }
                while (true);
                // Closing bufferedoutputstream flushes its buffer and closes fileoutputstream as
                // well, so the second close has no further effect.
                bufferedoutputstream.close();
                fileoutputstream.close();
                // Append the level name to the editor's level index, creating it if missing
                try
                {
                    // editor.prk lives in the app's private storage, apart from the level files;
                    // it holds a count line followed by that many names.
                    FileInputStream fileinputstream1 = editor.openFileInput("editor.prk");
                    DataInputStream datainputstream = new DataInputStream(fileinputstream1);
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(datainputstream));
                    // A missing index, a non-numeric first line or any read error jumps to the
                    // catch, which writes a fresh index holding only this name.
                    int levelCount = Integer.parseInt(bufferedreader.readLine());
                    List list = new ArrayList();
                    for (int n = 0; n < levelCount; n++)
                    {
                        list.add(bufferedreader.readLine());
                    }

                    // The count and the list grow together, e.g. 2 stored names become a count of
                    // 3; the name is added even if already listed, since only the level file was
                    // checked.
                    levelCount++;
                    list.add(levelName);
                    bufferedreader.close();
                    datainputstream.close();
                    fileinputstream1.close();
                    // MODE_PRIVATE replaces the whole file, so the old entries survive only
                    // because they were read into list first.
                    OutputStreamWriter outputstreamwriter = new OutputStreamWriter(editor.openFileOutput("editor.prk", Context.MODE_PRIVATE));
                    String line = Integer.toString(levelCount) + "\n";
                    outputstreamwriter.write(line);
                    for (int n = 0; n < levelCount; n++)
                    {
                        line = (String)list.get(n) + "\n";
                        outputstreamwriter.write(line);
                    }

                    outputstreamwriter.close();
                }
                catch (Exception exception2)
                {
                    // An exception thrown here reaches the outer catch, so the error toast shows
                    // although the level file was already written.
                    OutputStreamWriter outputstreamwriter1 = new OutputStreamWriter(editor.openFileOutput("editor.prk", Context.MODE_PRIVATE));
                    String line = "1\n";
                    outputstreamwriter1.write(line);
                    line = levelName + "\n";
                    outputstreamwriter1.write(line);
                    outputstreamwriter1.close();
                }
                // Reached only after both the level file and the index have been written.
                Toast.makeText(editor, "Level Saved Succesfully", Toast.LENGTH_LONG).show();
            }
            catch (Exception exception1)
            {
                // Catches failures from the level write and the index update, including an empty
                // activeObjects or tileList; the level file created above is not removed.
                Toast.makeText(editor, "An Error Occured While Saving The Level", Toast.LENGTH_LONG).show();
            }
        }
    }
}
