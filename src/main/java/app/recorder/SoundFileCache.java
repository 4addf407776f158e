/*
 * Builds and keeps a peak-level waveform of audio in a cache file, with editable lyrics stored
 * after it. The cache starts with an int version at offset 0 and a long peak count at offset 4;
 * peak bytes are memory-mapped from offset 12, followed by a long lyrics length and the serialized
 * lyrics. When recording, writeAudio() cuts the live stream into chunks and processChunk() keeps
 * one peak per chunk and channel in a 1500-byte ring and, for a new cache, in the file; opening a
 * recording without a cache decodes it on a background thread instead. close() must run last.
 */
package app.recorder;

import android.media.AudioFormat;
import android.util.Log;

import com.github.belvatec.lrcparser.parser.Sentence;
import lrc.LrcParser;
import lrc.Lyrics;

import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.BufferOverflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class SoundFileCache {

	private File sourceFile;
	/**
	 * -1 before setup, 0 ready, 1 decoding, 2 canceled by close(); the decode loop polls it and
	 * close() waits for it to return to 0.
	 */
	private int state;
	private int intervalMs;
	private int channels;
    /**
     * Number of peak bytes in the file, which is also where the lyrics block starts relative to
     * offset 12; writeByte() advances it.
     */
    private long dataOffset = 0;
    private long lyricsLength = 0;
	private int format;
	private long fileSize;
	private int stride;
	private int bufferSize;
	/**
	 * Counts bytes: in the reading path it is the expected byte length of the audio, and
	 * processChunk() adds each chunk's length.
	 */
	private long totalSamples;
	private boolean creating;
	/**
	 * Scratch array of exactly bufferSize bytes that writeAudio() fills before each processChunk()
	 * call and then reuses.
	 */
	private byte[] pendingBytes;
	private int decodedCount;
	private int chunkTotal;

	/**
	 * Bytes from earlier writeAudio() calls not yet part of a full chunk; it is set only when
	 * creating and nulled by close(), and writeAudio() does nothing while it is null.
	 */
	private byte[] remainder;
	
	//samples circular buffer
	private byte[] waveform;
	/**
	 * Next write position in waveform, always a multiple of the channel count.
	 */
	private int waveIndex;
	/**
	 * Chunk number of the newest peak in waveform, which getSamples() uses to know which chunks
	 * the ring still holds.
	 */
	private int waveFrame;
	private final int waveCapacity=1500;
	
	private String outputPath;
    private RandomAccessFile file;
    private FileChannel _fc;
    private MappedByteBuffer _mbb;
    private int version;
    /**
     * Length of the current mapping: 2048 for a new file, the stored peak count for an existing
     * one, grown by remapBuffer().
     */
    private long mapSize;
    private Lyrics lyrics;
    /**
     * Set when lyrics change so close() rewrites them.
     */
    private boolean dirty;
    /**
     * True when the cache file did not exist at open; only then are peaks written to it and its
     * header rewritten on close.
     */
    public boolean newFile;

    public SoundFileCache(String inputFilePath, String outputFilePath, int duration, int nbChannels, int outputFormat, long sampleRate, boolean isCreating) throws FileNotFoundException {
        state = -1;
        
        if (isCreating) {
            sourceFile = new File(inputFilePath);
            outputPath = outputFilePath;
            setCreating(true);

            initBuffers(duration, nbChannels, outputFormat);
            // Buffers are built first so the ring and pendingBytes exist before any writeAudio().
            openFile();
        } else {
			sourceFile = new File(inputFilePath);
			if (!sourceFile.exists()) {
				throw new FileNotFoundException(inputFilePath);
			}
			outputPath=outputFilePath;
			setCreating(false);
			
			// openFile() runs before the sizes are set because it decides newFile, which chooses
			// below between decoding and reusing the cache.
			openFile();
			
	        this.intervalMs = duration;
	        this.channels = nbChannels;
	        this.format = outputFormat;
	        this.fileSize = sourceFile.length();

	        // Channels times bytes per sample times rate times seconds, e.g. 2 * 2 * 44100 * 10 s
	        // = 1,764,000 bytes.
	        this.totalSamples=(long) (this.getChannels()*(this.format==AudioFormat.ENCODING_PCM_16BIT?2:1)*sampleRate* (this.intervalMs / 1000.0f));
			this.stride = this.intervalMs / 100;
			if( this.stride % 2 != 0) this.stride++;//keep the stride even
			
			// E.g. intervalMs 1500 gives stride 15, raised to 16, so stereo bufferSize is 16 * 2 *
			// 2 = 64 bytes.
			this.bufferSize = this.stride * 2 * this.getChannels();
            // Ceiling division, e.g. 1,764,000 bytes in 400-byte chunks give 4410 chunks; a zero
            // bufferSize yields 0 instead of dividing by zero.
            this.chunkTotal = bufferSize == 0 ? 0 : (int)((this.totalSamples + (this.bufferSize - 1)) / this.bufferSize);
            
	        if (newFile) {
	            startDecoding();
	        } else {
	        	resetDecoding();//no decoding, put decodedCount as chunkTotal
	        }
		}
		finishInit();
	}

    private int getState() {
    	return this.state;
    }

	/** Reads lyrics from file
	 */
    private void loadLyrics() {
		if (!newFile) 
		try {
			Lyrics loaded=null;
			// Re-reads the peak count from the header, since the lyrics block begins right after
			// the peaks.
			this.file.seek(0x04);
			this.dataOffset=this.file.readLong();
            file.seek(0x0C + this.dataOffset);
            this.lyricsLength = file.readLong();
            final byte[] buffer = new byte[(int) this.lyricsLength];
            this.file.seek(0x14 + this.dataOffset);
            // Lyrics are kept only when the full stored length was read; a short read leaves
            // lyrics null and falls through to the defaults below.
            if (this.file.read(buffer) == this.lyricsLength) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
            	loaded = (Lyrics) new ObjectInputStream(byteStream).readObject();
                loaded.sort();
                lyrics=loaded;
            }
		} catch (Exception e) {
            e.printStackTrace();
            lyrics=null;
		}
		// Reached for new files and for unreadable lyrics: dirty is set so close() writes the
		// default set parsed from a fixed LRC header.
		if (lyrics==null) {
        	dataOffset=0;
            lyricsLength = 0;
        	dirty=true;
            try {
            	lyrics=LrcParser.parse(new BufferedReader(new StringReader("[ar:artist]\n[ti:title]\n[la:uk]\n[by:toto]\n")));
            } catch (Exception e) {
                e.printStackTrace();
            	lyrics=null;
            }
		}
    }
    
	/**
	 * Writes the lyrics after the waveform data
	 */
    private void saveLyrics() {
        try {
        	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            lyrics.sort();
            objectStream.writeObject(lyrics);
            // The length goes first, then the bytes, and the file is cut to end right after them
            // so no bytes of a longer earlier block remain.
            this.lyricsLength=byteStream.toByteArray().length;
            Log.e("lyrics","SAVE (signal="+dataOffset+", lyric="+this.lyricsLength+")");
            file.seek(0x0C + dataOffset);
            file.writeLong(this.lyricsLength);
            file.write(byteStream.toByteArray());
            file.setLength(0x14 + dataOffset + this.lyricsLength);
		} catch (Exception e) {
            e.printStackTrace();
		}
    }
    
    private void finishInit() {
    }

    private void setCreating(boolean creating) {
        this.creating=creating;
    }
    
    private void changeState(int newState) {
    	// Canceling a decode of a new cache deletes the half-written output file.
    	if (state==1) //STATE_DECODING
    		if (newState==2) if (newFile) //STATE_USER_CANCELED
                new File(outputPath)
                .delete();
    	state=newState;
    }

    /**
     * Grows the mapping by 2048 bytes and restores the write position; mapping past the file's end
     * makes FileChannel extend the file.
     */
    private void remapBuffer() {
		int pos=this._mbb.position();
        try {
            this.mapSize += 2048;
            this._mbb = this._fc
            .map(FileChannel.MapMode.READ_WRITE, 12, mapSize);
            this._mbb.position(pos);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open)"
            + " - "+e.getMessage()+" - "+outputPath,e);
        }		
    }
    
    private void writeByte(final byte value) {
        try {
            _mbb.put(value);
            this.dataOffset++;
        } catch ( BufferOverflowException e ) {
        	// The mapping is full: grow it and retry the same byte, so no peak is dropped.
        	remapBuffer();
            writeByte(value);
        }
    }

    private void onDecodeFinished() {
    }
    
	/**
	 *	Resets
	 */
    private void resetDecoding() {
        this.decodedCount = this.chunkTotal;
        this.state = 0;//STATE_READY
    }


	/**
	 * Decodes the source file in a background thread and writes
	 * one peak per chunk and channel.
	 */
    private void startDecoding()
	{

		// Start the thread to read the file
		Thread decodeThread = new Thread() {
		    public void run() {
		    	// Copied once; the loop compares the running byte count k against it.
		    	long total = totalSamples;
		    	decodedCount = 0;
				NativeLibRecForge decoder = new NativeLibRecForge();
				// State is reset to ready before throwing, so a close() waiting on this thread can
				// still return.
				if (decoder.FfmpegInitializeDecoder(sourceFile.getAbsolutePath()) < 0) {
					state=0; //STATE_READY
					throw new IllegalStateException("CheapSoundFile decoder initialization problem (ComputeCreate open)");
				}
                int k=0;
				try {
			    	byte[] bufferToSend;
	                // Stops when k reaches the expected byte length, when close() moves state off
	                // 1, or at the decoder's end of file; k advances by the bytes actually
	                // returned.
	                for (; k < total && state==1 && decoder.FfmpegDecodeEof()!=1; k+=bufferToSend.length) {
	                	int size = bufferSize;
	                	if (k + size > total) {
	                		k=(int)(total-size);
	                	}
	                	bufferToSend = decoder.FfmpegDecode(size);

	                	byte max,max2;
	                	max=max2=0;
	                	// Takes the absolute value of the byte at offset 1 of each channels*4-byte
	                	// step, and for stereo the byte two further on, keeping the largest of
	                	// each as the chunk's peak.
	                	for (int h = 1; h + 2 < bufferToSend.length; h += getChannels()*4) {
	                		byte byte_=bufferToSend[h];
	                		if (byte_ < 0) byte_ *= -1;
	                		if (byte_ > max) max=byte_;
	                		if (getChannels()==2) {
	                			byte_=bufferToSend[h+2];
	                			if (byte_ < 0) byte_ *= -1;
	                			if (byte_ > max2) max2=byte_;
	                		}
	                	}
	                	writeByte(max);
	                	if (getChannels()==2) {
	                		writeByte(max2);
	                	}

	                	decodedCount++;
	                }
		        } catch (Exception e) {
                    e.printStackTrace();
                }

		        // Marks every chunk decoded even after a cancel or an error.
		        decodedCount = chunkTotal;
                
                decoder.FfmpegUnInitializeDecoder();
                decoder.Detach();
                onDecodeFinished();
                // Set last so close() proceeds only once the decoder has been released.
                state=0; //STATE_READY
		    }
		};
		// Decoding from the start, so a close() from now on waits for the thread
		state=1; //STATE_DECODING
		decodeThread.start();
	}

    // Keeps the peak of each channel for this chunk
    private void processChunk(final byte[] bufferToSend) {
		// Both counters grow by the chunk's byte length through one chained assignment.
		fileSize
			= totalSamples += bufferToSend.length;
		
		    byte vol=0,vol2=0;
            for (int i = 1; i + 2 < bufferToSend.length; i += getChannels()*4) {
                byte byte_=bufferToSend[i];
                if (byte_ < 0) byte_ *= -1;//abs
                if (byte_ > vol) vol=byte_;
				if (getChannels()==2) {
                    byte_=bufferToSend[i+2];
                    if (byte_ < 0) byte_ *= -1;//abs
                    if (byte_ > vol2) vol2=byte_;
				}
            }

        // Synchronized with getSamples() so a reader never sees waveIndex and waveFrame out of
        // step.
        synchronized (this) {
            final int start=waveIndex;
            waveform[start % waveCapacity] = vol;
            if (getChannels()==2) {
            	waveform[start % waveCapacity+1]=vol2;
            }
            //always circular
            waveIndex=(waveIndex+getChannels()) % waveCapacity;
            // Records this chunk's number before chunkTotal is incremented below.
            waveFrame=chunkTotal;
        }
        // Peaks go to the file only for a new cache; an existing cache already holds them.
        if (newFile) {
        	writeByte(vol);
			if (getChannels()==2) {
			writeByte(vol2);
			}
        }

    	decodedCount++;
    	chunkTotal++;
	}

	/**
	 * Opens the output file, recreating it if its header is invalid,
	 * maps it and loads the lyrics.
	 */
    private void openFile() {
		// Checked before the RandomAccessFile opens, since opening in "rw" mode creates the file.
		newFile = !new File(outputPath).exists();
    	try {
			file=new RandomAccessFile(outputPath,"rw");
		} catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("CheapSoundFile output problem (Open)"
            + " - "+e.getMessage()+" - "+outputPath,e);
		}
        try {
            if (newFile) {
                dataOffset=0;
                file.seek(0);//version
                // Header: int version 1 at 0, long peak count at 4, peaks from 12.
                file.writeInt(1);
                file.writeLong(dataOffset);
                mapSize=2048;
            } else {
                file.seek(0);
                version=file.readInt();
                dataOffset=file.readLong();
                // A wrong version or a peak count beyond the file's length makes the cache
                // unusable, so it is deleted and openFile() starts over with a new file.
                if (version != 1 || dataOffset > file.length()) {
					try {
					if (file!=null) file.close();
					} catch (IOException ex) {
		            	ex.printStackTrace();
					}
					new File(outputPath).delete();
                    openFile();
                    return;
                }
                // The mapping covers exactly the stored peaks; appending grows it through
                // remapBuffer().
                mapSize=dataOffset;
            }
            _fc = file.getChannel();
            _mbb = _fc.map(FileChannel.MapMode.READ_WRITE, 12, mapSize);
            _mbb.load();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open)"
            + " - "+e.getMessage()+" - "+outputPath,e);
        }
        
        
		// Drops lyrics from before a reopen so loadLyrics() starts from nothing.
		if (lyrics!=null) {
			lyrics.getItems().clear();
			lyrics=null;
		}
		dirty=false;
		loadLyrics();
	}

	/**
	 * Initialization function
	 * @param interval
	 * @param chans
	 * @param format
	 */
    private void initBuffers(int interval, int chans, int format) {
		// Used only when creating: all counts start at zero because chunks arrive later through
		// writeAudio(), and pendingBytes is sized to one chunk.
		this.intervalMs=interval;
        this.channels=chans;
        this.format=format;
        this.fileSize=0;
        this.totalSamples=0;
		this.stride = this.intervalMs / 100;
		if( this.stride % 2 != 0) this.stride++;//keep the stride even
		
		this.bufferSize = this.stride * 2 * this.getChannels();
        this.chunkTotal=0;
        this.decodedCount=0;
		this.pendingBytes=new byte[this.bufferSize];
		this.remainder=new byte[0];
		this.waveform = new byte[this.waveCapacity];
		this.waveIndex=0;
		this.waveFrame=0;
    }
    
	private int getChannels() {
		return channels;
	}

	public boolean isCreating() {
		return creating;
	}

	/**
	 * Looks up a line in the lyrics.
	 * @param line the line.
	 * @return the line found, or an empty one without lyrics.
	 */
	public Sentence findLine(Sentence line) {
    	if (lyrics!=null) return lyrics.find(line);
		return new Sentence();
	}

	/**
	 * Add a line
	 */
	public void addLine(Sentence line) {
		if (lyrics!=null) {
			lyrics.getItems().add(line);
            this.dirty=true;
		}
	}

	/**
	 * Changes the line
	 */
	public void updateLine(Sentence line, String text, long startTime, double rate, boolean visible, int color, int index) {
    	if (lyrics!=null) {
			// The line is found by indexOf, i.e. by equals(), so a line not in the list changes
			// nothing and leaves dirty unchanged.
			int location=lyrics.getItems().indexOf(line);
			if (location!=-1) {
				lyrics.getItems().get(location).setText(text);
	    		lyrics.getItems().get(location).setStartTime(startTime);
	    		lyrics.getItems().get(location).setRate(rate);
	    		lyrics.getItems().get(location).setVisible(visible);
	    		lyrics.getItems().get(location).setColor(color);
	    		lyrics.getItems().get(location).setIndex(index);
	            this.dirty=true;
			}
		}
	}

	/**
	 *	All matching
	 * @param start (instant)
	 * @param end (instant)
	 * @return the lines between start and end
	 */
	public List getLines(long start, long end) {
    	if (lyrics!=null) {
    		// Sorts first because edits may have changed start times since the last sort.
    		lyrics.sort();
    		return lyrics.getBetween(start, end);
    	}
		return new ArrayList();
	}

    /**
     * Changes the time and volume of a line
     */
	public void updateTime(Sentence line, long time, double rate) {
    	if (lyrics!=null) {
			int location=lyrics.getItems().indexOf(line);
			if (location!=-1) {
	    		lyrics.getItems().get(location).setStartTime(time);
	    		lyrics.getItems().get(location).setRate(rate);
	            this.dirty=true;
			}
		}
	}

	/**
	 * Remove a line
	 */
	public void removeLine(Sentence line) {
		if (lyrics!=null) {
			lyrics.getItems().remove(line);
            this.dirty=true;
		}
	}

	/**
	 * Cuts incoming audio into chunks of bufferSize bytes;
	 * the bytes left over wait for the next call.
	 */
	public void writeAudio(byte[] toWrite) {

    	if ((toWrite!=null) && (remainder!=null)) {
			int bytesCopied = 0;
			int offset = 0;
	        // Strictly greater, so exactly bufferSize bytes stay in remainder for the next call.
	        // E.g. chunk 64, 10 leftover and 100 new bytes: 10 then 54 are copied, one chunk is
	        // processed, offset becomes 54 and 46 bytes are kept.
	        while (remainder.length - bytesCopied + (toWrite.length - offset) > bufferSize) {
	            int doBytes;
	            if (bytesCopied < remainder.length) {
	                doBytes = Math.min(pendingBytes.length, remainder.length - bytesCopied);
	                System.arraycopy(remainder, bytesCopied, pendingBytes, 0, doBytes);
	                bytesCopied += doBytes;
	            } else {
	                doBytes = 0;
	            }
	            // A full chunk taken from the old bytes alone is processed before any new bytes
	            // are used.
	            if (doBytes == pendingBytes.length) {
		            processChunk(pendingBytes);
	                continue;
	            }
	            if (offset < toWrite.length) {
	                int newBytes = Math.min(pendingBytes.length - doBytes, toWrite.length);
	                System.arraycopy(toWrite, offset, pendingBytes, doBytes, newBytes);
	                doBytes += newBytes;
	                offset += newBytes;
	            }
	            if (doBytes == pendingBytes.length) {
		            processChunk(pendingBytes);
	            }
	        }
	        // The old bytes not cut into a chunk yet stay in front of the new ones.
	        int remainingBytes = toWrite.length - offset;
	        byte[] left = new byte[remainder.length - bytesCopied + remainingBytes];
	        System.arraycopy(remainder, bytesCopied, left, 0, remainder.length - bytesCopied);
	        System.arraycopy(toWrite, offset, left, left.length - remainingBytes, remainingBytes);
	        remainder = left;
    	}
	}

	/**
	 * Stops the decode thread, saves the lyrics if changed, writes the
	 * header and closes the RandomAccessFile
	 */
	public void close() {
    	// Setting state 2 makes the decode loop exit; the thread then sets 0, which is polled here
    	// every 5 ms.
    	if (getState()==1) { //STATE_DECODING
			changeState(2); //STATE_USER_CANCELED
			// Wait for the decoding thread to stop
	    	while (getState() != 0) //STATE_READY
		    	try {
			    	Thread.sleep(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
    	}
                    
		waveform=null;
		// With remainder null, later writeAudio() calls are ignored.
		remainder=null;
		if (lyrics!=null) {
			if (dirty) saveLyrics();
			lyrics.getItems().clear();
			lyrics=null;
		}
		dirty=false;

		try {
			// Only a new cache's header gets the final peak count; the next open uses it to size
			// the mapping and find the lyrics.
			if (file!=null && newFile) {
				file.seek(0x04);
				file.writeLong(dataOffset);
			}
			// force() writes mapped peak bytes to disk before the channel closes.
			_mbb.force();
			_mbb.clear();
			_fc.close();
			if (file!=null) file.close();
		} catch (IOException e1) {
            e1.printStackTrace();
		}
		
	}
	
	
	
	//Helper functions
	/**
	 * @param time
	 * @return line at this time
	 */
	public Sentence getLineAt(long time) {
		return lyrics.lineAt(time);
	}

	/**
	 * @param time
	 * @return line near this time
	 */
	public Sentence getLineNear(long time) {
		return lyrics.lineNear(time);
	}

    public String getOutputPath() {
        return outputPath;
    }

	/**
	 * Returns the peaks of the chunks from start to end, from the circular
	 * buffer when it still holds them, else from the mapped file.
	 * @param start
	 * @param end
	 * @return one value per chunk and channel
	 */
	public int[] getSamples(int start, int end) {
		
        // start equal to end also gives an empty array, since count is then 0.
        if (start>end) return new int[0];
        int count=end-start,firstBuffered,endBuffered;
        int[] toSend=new int[count*getChannels()];
		if (waveform!=null) {
			synchronized(this) {
				// The ring holds 1500 / channels chunks ending at waveFrame: for stereo with
				// waveFrame 1000 that is chunks 251 to 1000, so end may be at most 1001.
				firstBuffered=Math.max(0, waveFrame-(waveCapacity/getChannels())+1);
				endBuffered=Math.min(chunkTotal, waveFrame+1);
			if (start>=firstBuffered && end<=endBuffered) {

				for (int i=0; i < count*getChannels(); i++)
				toSend[i]=waveform[(i/getChannels()+start)*getChannels() % waveCapacity+(i % getChannels())];
				
				return toSend;
			}
		}
		}

        boolean outOfRange=false;
        for(int i = 0; i < count*getChannels(); i++) {
            if (outOfRange) toSend[i] = 0;
            else {
                try {
                    // The index is chunk times channels plus channel, as the mapping starts at the
                    // first peak byte.
                    toSend[i]=this._mbb.get((start*this.getChannels())+i);
                    
                } catch (IndexOutOfBoundsException e) {
                    // Past the mapping, this and all later entries are zero.
                    toSend[i]=0;
                    outOfRange=true;
                }
            }
        }

		return toSend;
	}


	/**
	 * Equals chunkTotal when no decoding runs or once it ends; while the thread decodes it counts
	 * chunks done.
	 */
	public int getDecodedCount() {
		return decodedCount;
	}

	/**
	 * Fixed from the audio length when reading; grows by one per processChunk() when recording.
	 */
	public int getChunkTotal() {
		return chunkTotal;
	}
}
