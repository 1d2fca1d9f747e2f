/*
 * Plays a metronome by running a Csound score built from a raw CSD resource. Play reads that
 * resource through getResourceFileAsString, which inserts a jump to the start bar typed by the
 * user, the tempo macro for that bar and the typed tempo unit. createTempFile then writes the
 * result to the cache directory, and Csound is started on that file. The value cacheable
 * registered in onCreate binds the "tempo" and "barno" channels in setup and reads them in
 * updateValuesFromCsound, which must come after setup. It then redraws the two text views on the
 * UI thread. Stop and onDestroy both stop the same CsoundObj.
 */
package com.velvinia.tarmo.metronome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinia.CsoundObj;
import com.velvinia.CsoundObjCompletionListener;
import com.velvinia.valueCacheable.CsoundValueCacheable;

import csnd6.CsoundMYFLTArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class MainActivity extends Activity implements CsoundObjCompletionListener  {
	
	/**
	 * Shared by the play and stop handlers and onDestroy; the value cacheable is registered on it
	 * once, in onCreate.
	 */
	private CsoundObj csoundObj = new CsoundObj();
	private Handler handler = new Handler();
	
	private Button playButton;
	private Button stopButton;
	private EditText barnoEditText;
	private EditText tempoUnitEditText;
	
	private CsoundMYFLTArray barnoChannel;
	private CsoundMYFLTArray tempoChannel;
	
	private TextView tempoText;
	private TextView barText;
	
	/**
	 * barno and tempo are set in updateValuesFromCsound; the old values keep what was last shown
	 * so the UI Runnable only calls setText on a change.
	 */
	private double barno = 0;
	private double oldBarno = 0;
	private double oldtempo = 0;
	private double tempo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		playButton = findViewById(R.id.playButton);
		stopButton = findViewById(R.id.stopButton);
		barnoEditText = findViewById(R.id.barnoEditText);
		tempoUnitEditText = findViewById(R.id.tempoUnitEditText);
		tempoText = findViewById(R.id.tempoText);
		barText = findViewById(R.id.barText);
		// Double.toString(76) shows "76.0" until Csound reports a tempo.
		tempoText.setText(Double.toString(76));
		playButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String s;
				try {
					s = getResourceFileAsString(R.raw.metro_dona);
				} catch (IllegalArgumentException e) {
					// The start bar is empty, not a number or outside 1 to 218: nothing plays.
					return;
				}
				File f = createTempFile(s);
				// This class should implement CsoundObjCompletionListener
				csoundObj.addCompletionListener(MainActivity.this);
				csoundObj.startCsound(f);
			}
		});
		
		stopButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				csoundObj.stopCsound();
			}			
		});
		
		
		csoundObj.addValueCacheable(new CsoundValueCacheable(){
			
			public void updateValuesToCsound() {
			}
			
			public void updateValuesFromCsound() {
				// Both channels are null until setup has run and again after cleanup; only element
				// 0 is read.
				tempo = tempoChannel.GetValue(0);
				barno = barnoChannel.GetValue(0);
				
				runOnUiThread(new Runnable() {
					   @Override
					   public void run() {
							if (barno != oldBarno) {
					    	   barText.setText(Double.toString(barno));
					    	   oldBarno = barno;
							}
					       
							if (tempo != oldtempo) {
								tempoText.setText(Double.toString(tempo));
								oldtempo = tempo;
							}
					   }
				});
			}
			
			public void setup(CsoundObj csoundObj) {
				tempoChannel = csoundObj.getInputChannelPtr("tempo");
				barnoChannel = csoundObj.getInputChannelPtr("barno");
			}
			
			public void cleanup() {
				barnoChannel.Clear();
				barnoChannel = null;
				tempoChannel.Clear();
				tempoChannel = null;
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		csoundObj.stopCsound();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public void csoundObjComplete(CsoundObj csoundObj) {
        handler.post(new Runnable() {
                public void run() {
                }              
        });
	}	
	
	// Reads the CSD resource, inserting the start bar jump, its tempo macro and the tempo unit
	protected String getResourceFileAsString(int id) {
		StringBuilder str = new StringBuilder();
		int barno;
		String tempoUnit;
		// tempo macro name for each bar number
		String[] tempo = new String[219];
		InputStream is = getResources().openRawResource(id);
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		
		String barString = barnoEditText.getText().toString();
		// Throws NumberFormatException on empty or non-numeric input, and IllegalArgumentException on
		// a bar outside 1 to 218, before any line is read.
		barno = Integer.parseInt(barString);
		// tempo.length is 219, so bars 1 to 218 pass, e.g. 219 throws here.
		if (barno < 1 || barno >= tempo.length) {
			throw new IllegalArgumentException("No bar " + barno);
		}
		
		String jumpString;
		String line1;
		String line2;
		
		tempoUnit = tempoUnitEditText.getText().toString();
		
		// Index 0 is never filled, and only bars 1 to 218 are in range. Fill end indices are
		// exclusive, so bars 1 to 13 get $TEMPO1 and bar 14 starts $TEMPO2.
		Arrays.fill(tempo,1,14,"$TEMPO1");
		Arrays.fill(tempo,14,33,"$TEMPO2");
		Arrays.fill(tempo,33,43,"$TEMPO3");
		Arrays.fill(tempo,43,60,"$TEMPO4");
		Arrays.fill(tempo,60,71,"$TEMPO5");
		Arrays.fill(tempo,71,76,"$TEMPO6");
		Arrays.fill(tempo,76,85,"$TEMPO7");
		Arrays.fill(tempo,85,90,"$TEMPO8");
		Arrays.fill(tempo,90,103,"$TEMPO9");
		Arrays.fill(tempo,103,107,"$TEMPO10");
		Arrays.fill(tempo,107,117,"$TEMPO11");
		Arrays.fill(tempo,117,120,"$TEMPO12");
		Arrays.fill(tempo,120,125,"$TEMPO13");
		Arrays.fill(tempo,125,127,"$TEMPO14");
		Arrays.fill(tempo,127,137,"$TEMPO15");
		Arrays.fill(tempo,137,150,"$TEMPO16");
		Arrays.fill(tempo,150,158,"$TEMPO17");
		Arrays.fill(tempo,158,169,"$TEMPO18");
		Arrays.fill(tempo,169,182,"$TEMPO19");
		Arrays.fill(tempo,182,193,"$TEMPO20");
		// This last group covers bars 193 to 218, the top of the accepted range.
		Arrays.fill(tempo,193,219,"$TEMPO21");

		Log.d("TEMPO", tempoUnit);
		Log.d("TAKT", barString);
		
		try {
			String line;
			while ((line=r.readLine())!=null) {				
				if (line.contains("INSERT2")) {
					// The jump time is 4 times the zero-based bar less 0.05, e.g. bar 10 gives
					// "[4*9-0.05]" and bar 90 gives "[$FERMATA1+4*89-0.05]".
					if (barno >= 85) {
						jumpString = "[$FERMATA1+4*" + Integer.toString(barno-1) + "-0.05]";
					} else {
						jumpString = "[4*" + Integer.toString(barno-1) + "-0.05]";
					}

					// The whole INSERT2 line is replaced by two lines: an "a" statement, which in
					// Csound skips score time up to the jump, and an instrument 1 event carrying
					// the bar's tempo macro, e.g. "$TEMPO3" for bar 40.
					line1 = "a 0 $BEGIN " + jumpString;
					line2 = "i 1 0 0 " + tempo[barno] + "  0 ; set tempo ";
					
					line = line1 + "\n" + line2;
					Log.d("RIDA", line);
	
				}
				
				// The user's text is wrapped as a macro body, e.g. "8" gives "#define TEMPO_UNIT
				// #8#", followed by a blank line from the extra newline.
				if (line.contains("#define TEMPO_UNIT")) {
					line = "#define TEMPO_UNIT #" + tempoUnit + "#" + "\n";
					Log.i("RIDA", line);
				}
								
				// Only the "t 0" tempo statement gets its initial macro swapped, e.g. bar 20 gives
				// "t 0 $TEMPO2".
				if (line.contains("t 0 $TEMPO1")) {
					line = line.replace("$TEMPO1", tempo[barno]);
				}
				
				str.append(line).append("\n");
			}
			r.close();
			
		} catch (IOException e) {

		}
		// If reading fails partway, the lines appended so far are returned.
		return str.toString();
	}
	
	protected File createTempFile(String content) {
		File f = null;
		try {
			// Each play writes a new file named "temp…csd" in the app cache directory.
			f = File.createTempFile("temp", ".csd", getCacheDir());
			FileOutputStream fos = new FileOutputStream(f);
			// getBytes() encodes with the platform default charset.
			fos.write(content.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
}
