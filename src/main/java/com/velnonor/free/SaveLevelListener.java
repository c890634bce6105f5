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

/**
 * Writes the edited level to external storage as fixed-width text, then records its name in the
 * editor's level index.
 */
class SaveLevelListener implements DialogInterface.OnClickListener
{
    final LevelEditor editor;
    private final EditText nameInput;

    SaveLevelListener(LevelEditor ledit, EditText etext)
    {
        editor = ledit;
        nameInput = etext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        File file = Environment.getExternalStorageDirectory();
        String s = nameInput.getText().toString();
        // Names are limited to letters, digits and underscore so they can be used directly as file
        // names.
        if (!s.matches("^[a-zA-Z0-9_]+$"))
        {
            Toast.makeText(editor, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
        }
        if (s.matches("^[a-zA-Z0-9_]+$"))
        {
            // A level may only be saved if no file with this name can be opened yet
            try
            {
                // If this open succeeds the file exists and saving stops; any exception, including
                // a missing file, falls through to the save.
                FileInputStream fileinputstream = new FileInputStream((new StringBuilder(String.valueOf(file))).append("/data/com.velnonor.free/editor/").append(s).append(".lev").toString());
                if (fileinputstream.read() == 0);
                fileinputstream.close();
                Toast.makeText(editor, "Error: Level with the same name already exists. Enter another name.", Toast.LENGTH_LONG).show();
                return;
            }
            catch (Exception exception) { }
            (new File((new StringBuilder(String.valueOf(file))).append("/data/com.velnonor.free/editor").toString())).mkdirs();
            File file1 = new File((new StringBuilder(String.valueOf(file))).append("/data/com.velnonor.free/editor").toString(), (new StringBuilder(String.valueOf(s))).append(".lev").toString());
            Globals.editorLevelName = s;
            try
            {
                FileOutputStream fileoutputstream = new FileOutputStream(file1);
                BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);
                // Every numeric field below is zero-padded to a fixed width so a reader can slice
                // each line by position.
                String s1 = "0\n";
                bufferedoutputstream.write("0\n".getBytes());
                bufferedoutputstream.write("0\n".getBytes());
                // The first active object's angle is folded into 0..360 with one step each way, so
                // values beyond one full turn stay out of range.
                Globals.levelState.goalY = (int)Globals.activeObjects.get(0).angle;
                if(Globals.levelState.goalY < 0) { Globals.levelState.goalY += 360; };
                if(Globals.levelState.goalY > 360) { Globals.levelState.goalY -= 360; };
                // Angles are written as three digits, e.g. 7 becomes "007" and 45 becomes "045".
                if(Globals.levelState.goalY < 10) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.goalY)).toString(); }
                if(Globals.levelState.goalY < 100 && Globals.levelState.goalY >= 10) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.goalY)).toString(); }
                if(Globals.levelState.goalY >= 100) { s1 = Integer.toString(Globals.levelState.goalY); }
                bufferedoutputstream.write(s1.getBytes());
                // Coordinates are written as five digits, e.g. 250 becomes "00250"; negatives get
                // "0000" before the minus sign and break the width.
                Globals.levelState.startY = (int)Globals.activeObjects.get(0).maxSpeed;
                if(Globals.levelState.startY < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.startY)).toString(); }
                if(Globals.levelState.startY >= 10 && Globals.levelState.startY < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.startY)).toString(); }
                if(Globals.levelState.startY >= 100 && Globals.levelState.startY < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.startY)).toString(); }
                if(Globals.levelState.startY >= 1000 && Globals.levelState.startY < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.startY)).toString(); }
                if(Globals.levelState.startY >= 10000) { s1 = Integer.toString(Globals.levelState.startY); }
                bufferedoutputstream.write(s1.getBytes());
                Globals.levelState.goalX = (int)Globals.activeObjects.get(0).gravity;
                if(Globals.levelState.goalX < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.goalX)).toString(); }
                if(Globals.levelState.goalX >= 10 && Globals.levelState.goalX < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.goalX)).toString(); }
                if(Globals.levelState.goalX >= 100 && Globals.levelState.goalX < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.goalX)).toString(); }
                if(Globals.levelState.goalX >= 1000 && Globals.levelState.goalX < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.goalX)).toString(); }
                if(Globals.levelState.goalX >= 10000) { s1 = Integer.toString(Globals.levelState.goalX); }
                bufferedoutputstream.write(s1.getBytes());
                // The angle and both coordinates of the first active object share one line with no
                // separators.
                bufferedoutputstream.write("\n".getBytes());

                bufferedoutputstream.write("00000 00000 50000 50000\n".getBytes());
                // Corners of the first vehicle's rectangle, rotated around its position
                double distance = Math.sqrt(50*Globals.tileList.get(0).posX*(50*Globals.tileList.get(0).posX)+ 50*Globals.tileList.get(0).posY*(50*Globals.tileList.get(0).posY));
                // The atan angle assumes a positive posX; a zero posX divides by zero and gives 90
                // degrees or NaN.
                double angle = Math.toDegrees(Math.atan(Globals.tileList.get(0).posY*1.0f/ Globals.tileList.get(0).posX*1.0f));
                // The four corners are the position plus the rotated offset at angle, 180 minus
                // angle, 180 plus angle and 360 minus angle, each turned by minus id.
                Globals.levelState.spawnCount = (int)(Globals.tileList.get(0).color + distance * Math.cos(Math.toRadians((-Globals.tileList.get(0).id + angle))));
                Globals.levelState.lives = (int)(Globals.tileList.get(0).state + distance * Math.sin(Math.toRadians((-Globals.tileList.get(0).id + angle))));
                Globals.levelState.timeLimit = (int)(Globals.tileList.get(0).color + distance * Math.cos(Math.toRadians((-Globals.tileList.get(0).id + 180 - angle))));
                Globals.levelState.bonusCount = (int)(Globals.tileList.get(0).state + distance * Math.sin(Math.toRadians((-Globals.tileList.get(0).id + 180 - angle))));
                Globals.levelState.scoreLimit = (int)(Globals.tileList.get(0).color + distance * Math.cos(Math.toRadians((-Globals.tileList.get(0).id + 180 + angle))));
                Globals.levelState.maxBounces = (int)(Globals.tileList.get(0).state + distance * Math.sin(Math.toRadians((-Globals.tileList.get(0).id + 180 + angle))));
                Globals.levelState.ballCount = (int)(Globals.tileList.get(0).color + distance * Math.cos(Math.toRadians((-Globals.tileList.get(0).id + 360 - angle))));
                Globals.levelState.keyCount = (int)(Globals.tileList.get(0).state + distance * Math.sin(Math.toRadians((-Globals.tileList.get(0).id + 360 - angle))));

                // Each corner writes its x and its y as two five-digit fields on one line.
                if(Globals.levelState.spawnCount < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.spawnCount)).toString(); }
                if(Globals.levelState.spawnCount >= 10 && Globals.levelState.spawnCount < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.spawnCount)).toString(); }
                if(Globals.levelState.spawnCount >= 100 && Globals.levelState.spawnCount < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.spawnCount)).toString(); }
                if(Globals.levelState.spawnCount >= 1000 && Globals.levelState.spawnCount < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.spawnCount)).toString(); }
                if(Globals.levelState.spawnCount >= 10000) { s1 = Integer.toString(Globals.levelState.spawnCount); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.lives < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.lives)).append("\n").toString(); }
                if(Globals.levelState.lives >= 10 && Globals.levelState.lives < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.lives)).append("\n").toString(); }
                if(Globals.levelState.lives >= 100 && Globals.levelState.lives < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.lives)).append("\n").toString(); }
                if(Globals.levelState.lives >= 1000 && Globals.levelState.lives < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.lives)).append("\n").toString(); }
                if(Globals.levelState.lives >= 10000) { s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.levelState.lives)))).append("\n").toString(); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.timeLimit < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.timeLimit)).toString(); }
                if(Globals.levelState.timeLimit >= 10 && Globals.levelState.timeLimit < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.timeLimit)).toString(); }
                if(Globals.levelState.timeLimit >= 100 && Globals.levelState.timeLimit < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.timeLimit)).toString(); }
                if(Globals.levelState.timeLimit >= 1000 && Globals.levelState.timeLimit < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.timeLimit)).toString(); }
                if(Globals.levelState.timeLimit >= 10000) { s1 = Integer.toString(Globals.levelState.timeLimit); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.bonusCount < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.bonusCount)).append("\n").toString(); }
                if(Globals.levelState.bonusCount >= 10 && Globals.levelState.bonusCount < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.bonusCount)).append("\n").toString(); }
                if(Globals.levelState.bonusCount >= 100 && Globals.levelState.bonusCount < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.bonusCount)).append("\n").toString(); }
                if(Globals.levelState.bonusCount >= 1000 && Globals.levelState.bonusCount < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.bonusCount)).append("\n").toString(); }
                if(Globals.levelState.bonusCount >= 10000) { s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.levelState.bonusCount)))).append("\n").toString(); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.scoreLimit < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.scoreLimit)).toString(); }
                if(Globals.levelState.scoreLimit >= 10 && Globals.levelState.scoreLimit < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.scoreLimit)).toString(); }
                if(Globals.levelState.scoreLimit >= 100 && Globals.levelState.scoreLimit < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.scoreLimit)).toString(); }
                if(Globals.levelState.scoreLimit >= 1000 && Globals.levelState.scoreLimit < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.scoreLimit)).toString(); }
                if(Globals.levelState.scoreLimit >= 10000) { s1 = Integer.toString(Globals.levelState.scoreLimit); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.maxBounces  < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.maxBounces )).append("\n").toString(); }
                if(Globals.levelState.maxBounces  >= 10 && Globals.levelState.maxBounces  < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.maxBounces )).append("\n").toString(); }
                if(Globals.levelState.maxBounces  >= 100 && Globals.levelState.maxBounces  < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.maxBounces )).append("\n").toString(); }
                if(Globals.levelState.maxBounces  >= 1000 && Globals.levelState.maxBounces  < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.maxBounces )).append("\n").toString(); }
                if(Globals.levelState.maxBounces  >= 10000) { s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.levelState.maxBounces )))).append("\n").toString(); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.ballCount < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.ballCount)).toString(); }
                if(Globals.levelState.ballCount >= 10 && Globals.levelState.ballCount < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.ballCount)).toString(); }
                if(Globals.levelState.ballCount >= 100 && Globals.levelState.ballCount < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.ballCount)).toString(); }
                if(Globals.levelState.ballCount >= 1000 && Globals.levelState.ballCount < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.ballCount)).toString(); }
                if(Globals.levelState.ballCount >= 10000) { s1 = Integer.toString(Globals.levelState.ballCount); }
                bufferedoutputstream.write(s1.getBytes());
                if(Globals.levelState.keyCount < 10) { s1 = (new StringBuilder("0000")).append(Integer.toString(Globals.levelState.keyCount)).append("\n").toString(); }
                if(Globals.levelState.keyCount >= 10 && Globals.levelState.keyCount < 100) { s1 = (new StringBuilder("000")).append(Integer.toString(Globals.levelState.keyCount)).append("\n").toString(); }
                if(Globals.levelState.keyCount >= 100 && Globals.levelState.keyCount < 1000) { s1 = (new StringBuilder("00")).append(Integer.toString(Globals.levelState.keyCount)).append("\n").toString(); }
                if(Globals.levelState.keyCount >= 1000 && Globals.levelState.keyCount < 10000) { s1 = (new StringBuilder("0")).append(Integer.toString(Globals.levelState.keyCount)).append("\n").toString(); }
                if(Globals.levelState.keyCount >= 10000) { s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.levelState.keyCount)))).append("\n").toString(); }
                bufferedoutputstream.write(s1.getBytes());

                // Header for the tile block: 300 rows of 300 columns.
                bufferedoutputstream.write("300 300\n".getBytes());
                // Each tile is stored as its digit character, one row per line
                int k = 32;
                for (int j = 0; j < 300; j++)
                {
                    for (int l = 0; l < 300; l++)
                    {
                        if (Globals.gameState.tiles[j][l] == 0)
                        {
                            k = 48;
                        }
                        if (Globals.gameState.tiles[j][l] == 1)
                        {
                            k = 49;
                        }
                        if (Globals.gameState.tiles[j][l] == 2)
                        {
                            k = 50;
                        }
                        if (Globals.gameState.tiles[j][l] == 3)
                        {
                            k = 51;
                        }
                        if (Globals.gameState.tiles[j][l] == 4)
                        {
                            k = 52;
                        }
                        if (Globals.gameState.tiles[j][l] == 5)
                        {
                            k = 53;
                        }
                        if (Globals.gameState.tiles[j][l] == 6)
                        {
                            k = 54;
                        }
                        if (Globals.gameState.tiles[j][l] == 7)
                        {
                            k = 55;
                        }
                        if (Globals.gameState.tiles[j][l] == 8)
                        {
                            k = 56;
                        }
                        if (Globals.gameState.tiles[j][l] == 9)
                        {
                            k = 57;
                        }
                        bufferedoutputstream.write(k);
                    }

                    // Each row of 300 tile characters ends with a newline.
                    k = 10;
                    bufferedoutputstream.write(10);
                }

                // Count of tile-list entries, followed by one line per entry.
                s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.jumpCount)))).append("\n").toString();
                bufferedoutputstream.write(s1.getBytes());
                // Assumes tileList holds at least jumpCount entries; fewer ends the save through
                // the outer catch.
                for (int i1 = 0; i1 < Globals.jumpCount; i1++)
                {
                    int j1 = Globals.tileList.get(i1).color;
                    if (j1 < 10)
                    {
                        s1 = (new StringBuilder("0000")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10 && j1 < 100)
                    {
                        s1 = (new StringBuilder("000")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 100 && j1 < 1000)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 1000 && j1 < 10000)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10000)
                    {
                        s1 = Integer.toString(j1);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    j1 = Globals.tileList.get(i1).state;
                    if (j1 < 10)
                    {
                        s1 = (new StringBuilder("0000")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10 && j1 < 100)
                    {
                        s1 = (new StringBuilder("000")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 100 && j1 < 1000)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 1000 && j1 < 10000)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10000)
                    {
                        s1 = Integer.toString(j1);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    j1 = Globals.tileList.get(i1).id;
                    if (j1 < 0)
                    {
                        j1 += 360;
                    }
                    if (j1 > 360)
                    {
                        j1 -= 360;
                    }
                    if (j1 < 10)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10 && j1 < 100)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 100 && j1 < 1000)
                    {
                        s1 = Integer.toString(j1);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    // posX and posY are stored as hundredths in three digits, so 1.5 becomes
                    // "150"; the size buttons keep them below 10.0.
                    j1 = (int)(Globals.tileList.get(i1).posX * 100F);
                    if (j1 < 10)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10 && j1 < 100)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 100 && j1 < 1000)
                    {
                        s1 = Integer.toString(j1);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    j1 = (int)(Globals.tileList.get(i1).posY * 100F);
                    if (j1 < 10)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 10 && j1 < 100)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(j1)).toString();
                    }
                    if (j1 >= 100 && j1 < 1000)
                    {
                        s1 = Integer.toString(j1);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    j1 = Globals.tileList.get(i1).type;
                    s1 = (new StringBuilder(String.valueOf(Integer.toString(j1)))).append("\n").toString();
                    bufferedoutputstream.write(s1.getBytes());
                }

                // Object 0 was already written in the header, so only objects 1..bounceCount-1 are
                // counted and listed.
                s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.bounceCount - 1)))).append("\n").toString();
                bufferedoutputstream.write(s1.getBytes());
                int l1 = 1;
                do
                {
                    if (l1 >= Globals.bounceCount)
                    {
                        break;
                    }
                    // Each object writes its point count, then one line per point with five-digit
                    // x and y.
                    s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.activeObjects.get(l1).pathLength)))).append("\n").toString();
                    bufferedoutputstream.write(s1.getBytes());
                    for (int i2 = 0; i2 < Globals.activeObjects.get(l1).pathLength; i2++)
                    {
                        int j2 = Globals.activeObjects.get(l1).pathXs[i2];
                        if (j2 < 10)
                        {
                            s1 = (new StringBuilder("0000")).append(Integer.toString(j2)).toString();
                        }
                        if (j2 >= 10 && j2 < 100)
                        {
                            s1 = (new StringBuilder("000")).append(Integer.toString(j2)).toString();
                        }
                        if (j2 >= 100 && j2 < 1000)
                        {
                            s1 = (new StringBuilder("00")).append(Integer.toString(j2)).toString();
                        }
                        if (j2 >= 1000 && j2 < 10000)
                        {
                            s1 = (new StringBuilder("0")).append(Integer.toString(j2)).toString();
                        }
                        if (j2 >= 10000)
                        {
                            s1 = Integer.toString(j2);
                        }
                        bufferedoutputstream.write(s1.getBytes());
                        j2 = Globals.activeObjects.get(l1).pathYs[i2];
                        if (j2 < 10)
                        {
                            s1 = (new StringBuilder("0000")).append(Integer.toString(j2)).append("\n").toString();
                        }
                        if (j2 >= 10 && j2 < 100)
                        {
                            s1 = (new StringBuilder("000")).append(Integer.toString(j2)).append("\n").toString();
                        }
                        if (j2 >= 100 && j2 < 1000)
                        {
                            s1 = (new StringBuilder("00")).append(Integer.toString(j2)).append("\n").toString();
                        }
                        if (j2 >= 1000 && j2 < 10000)
                        {
                            s1 = (new StringBuilder("0")).append(Integer.toString(j2)).append("\n").toString();
                        }
                        if (j2 >= 10000)
                        {
                            s1 = (new StringBuilder(String.valueOf(Integer.toString(j2)))).append("\n").toString();
                        }
                        bufferedoutputstream.write(s1.getBytes());
                    }

                    // A fixed "000" field comes before each object's three-digit angle.
                    bufferedoutputstream.write("000".getBytes());
                    int i2 = (int)Globals.activeObjects.get(l1).angle;
                    if (i2 < 0)
                    {
                        i2 += 360;
                    }
                    if (i2 > 360)
                    {
                        i2 -= 360;
                    }
                    s1 = "000";
                    if (i2 < 10)
                    {
                        s1 = (new StringBuilder("00")).append(Integer.toString(i2)).toString();
                    }
                    if (i2 >= 10 && i2 < 100)
                    {
                        s1 = (new StringBuilder("0")).append(Integer.toString(i2)).toString();
                    }
                    if (i2 >= 100 && i2 < 1000)
                    {
                        s1 = Integer.toString(i2);
                    }
                    bufferedoutputstream.write(s1.getBytes());
                    s1 = (new StringBuilder(String.valueOf(Integer.toString(Globals.activeObjects.get(l1).theme)))).append("\n").toString();
                    bufferedoutputstream.write(s1.getBytes());
                    l1++;
                }
                while (true);
                // The buffered stream is closed before the file stream so its remaining bytes are
                // flushed to the file.
                bufferedoutputstream.close();
                fileoutputstream.close();
                // Append the level name to the editor's level index, creating it if missing
                try
                {
                    FileInputStream fileinputstream1 = editor.openFileInput("editor.prk");
                    DataInputStream datainputstream = new DataInputStream(fileinputstream1);
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(datainputstream));
                    // A missing index file or an unreadable count line throws and takes the catch
                    // path below, which starts a new index with this name alone.
                    int k2 = Integer.parseInt(bufferedreader.readLine());
                    List list = new ArrayList();
                    for (int j3 = 0; j3 < k2; j3++)
                    {
                        list.add(bufferedreader.readLine());
                    }

                    k2++;
                    list.add(s);
                    bufferedreader.close();
                    datainputstream.close();
                    fileinputstream1.close();
                    // The whole index is rewritten with the count raised by one and the new name
                    // last.
                    OutputStreamWriter outputstreamwriter = new OutputStreamWriter(editor.openFileOutput("editor.prk", Context.MODE_PRIVATE));
                    String s2 = (new StringBuilder(String.valueOf(Integer.toString(k2)))).append("\n").toString();
                    outputstreamwriter.write(s2);
                    for (int i3 = 0; i3 < k2; i3++)
                    {
                        s2 = (new StringBuilder(String.valueOf((String)list.get(i3)))).append("\n").toString();
                        outputstreamwriter.write(s2);
                    }

                    outputstreamwriter.close();
                }
                catch (Exception exception2)
                {
                    // The new index lists only this name, so any entries from an unreadable
                    // existing file are lost.
                    OutputStreamWriter outputstreamwriter1 = new OutputStreamWriter(editor.openFileOutput("editor.prk", Context.MODE_PRIVATE));
                    String s3 = "1\n";
                    outputstreamwriter1.write(s3);
                    s3 = (new StringBuilder(String.valueOf(s))).append("\n").toString();
                    outputstreamwriter1.write(s3);
                    outputstreamwriter1.close();
                }
                Toast.makeText(editor, "Level Saved Succesfully", Toast.LENGTH_LONG).show();
            }
            catch (Exception exception1)
            {
                Toast.makeText(editor, "An Error Occured While Saving The Level", Toast.LENGTH_LONG).show();
            }
        }
    }
}
