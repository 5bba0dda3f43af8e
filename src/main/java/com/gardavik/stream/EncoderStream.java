/*
 * Records a stream locally: start2 loads stream settings, then startEncoder creates a timestamped
 * session directory with a media.info properties file and opens an FFEnc encoder that writes into
 * it, and the listener is told the result. Stopping finishes encoding, stops the output, rewrites
 * media.info with final values such as end time, location, segment count and length, and clears
 * the folder with a ClearFolderTask when the stream was disabled. The encoder, output directory
 * and stream info are shared fields, so startEncoder must run after loadStreamInfo, and
 * stopEncoder only has encoder work to do once startEncoder has created the encoder.
 */
package com.gardavik.stream;

import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.location.Location;
import android.os.Environment;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.bean.CpuStats;
import com.gardavik.bean.MobileConfigManager;
import com.gardavik.codec.AudioEncoderThread;
import com.gardavik.codec.ElapsedTimer;
import com.gardavik.codec.FFEnc;
import com.gardavik.device.FileUtils;
import com.gardavik.device.Logger;
import com.gardavik.device.StreamManager;
import com.gardavik.device.TimeUtil;
import com.gardavik.geo.GpsProvider;
import com.gardavik.operator.VideoOperator;
import com.gardavik.stream.MediaStream.StreamResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * A stream that is encoded with FFEnc into a local output directory, described
 * by a media.info properties file.
 */
public class EncoderStream extends BaseStream {
	CpuStats uploadStats;
    MobileConfigManager streamInfo;

    /** @return an integer that represents value 1 if encoder uses hardware codec */
    public static int getHardwareCodeFlag() {
    	// Reads the boolean "hard_code" from the SharedPreferences that ConfigureHelper returns
    	// for key 6; a missing entry counts as false, giving 0.
    	boolean hardCodecUsed = ((SharedPreferences)ConfigureHelper.getObjectValue(6)
    					).getBoolean( "hard_code", false );
    	return hardCodecUsed ? 1 : 0;
    }

	public int getStreamType() {
		// Type 1 is what loadStreamInfo passes to setSource for this class; subclasses override it
		// with their own type.
		return 1;
	}

	@Override
	public void start2() {
		
		loadStreamInfo(); // needs to be done before opening of the encoder
		startEncoder();
	}

    @Override
    public String getRtpUrl() {
        return "";
    }

    public int getEncoderMode() {
        return 1;
    }

    /**
     * Stops encoding when the stream stops; subclasses call this through super before their own
     * server-side cleanup.
     */
    public void onStreamStopped() {
        stopEncoder();
    }

    public MobileConfigManager getStreamInfo() {
        return streamInfo;
    }

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void attach(StreamManager listener) {
    	// Registers this stream with the manager, then keeps the manager as the listener that
    	// startEncoder and stopEncoder notify.
    	listener.setLocalStream(this);
    	this.listener = listener;
    }
    
    /**
     * Reuses one CpuStats instance across calls, created on first use. Upload load is only
     * refreshed and attached to output while an encoder exists, but CPU ticks are refreshed on
     * every call.
     */
    public CpuStats buildUploadStats() {
        if( uploadStats == null ) {
            uploadStats = new CpuStats();
        }
        if( encoder != null ) {
            uploadStats.setLoad( encoder.getUploadSpeed() );
            output.attach(uploadStats);
        }
        uploadStats.setTicks(MobileConfigManager.readCpuTicks());
        
        return uploadStats;	
    }

    /**
     * Returns the new session directory path, or null when external storage is not mounted, the
     * base or session directory can't be created, or any exception occurs while writing
     * media.info.
     */
    protected String prepareOutputDir() {
    	String outputDir = null;
        try {
            String extstort = Environment.getExternalStorageState();
            if (!extstort.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                Logger.error( "stream", "local storeage can not be write." );
                return outputDir;
            }

            //创建父目录        
            String baseDirString = (String)ConfigureHelper.getObjectValue(1);
            File baseDirObj = new File(baseDirString);
            if (!baseDirObj.exists()) {
            	boolean dirCreated = baseDirObj.mkdirs();
                if (!dirCreated) {
                    Logger.error( "stream", "Create base directory " + baseDirString + " failed" );
                    return outputDir;
                }
            }

            //创建本Session独立的目录
            Date date = new Date();
            String dirName = TimeUtil.formatCompact(date);
            String dateFormat = TimeUtil.formatDateTime(date);
            // The compact timestamp is appended directly to the base path string, so each start
            // gets its own directory as long as the timestamps differ.
            outputDir = baseDirString + dirName;
            File dir = new File(outputDir);
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.error( "stream", "Create directory " + outputDir + " failed");
                return null;
            }
            //创建media.info文件
            Properties mediaProperties = new Properties();
            String mediaInfoPath = outputDir + "/media.info";
            File mediaInfoFileObj = new File(mediaInfoPath);
            OutputStream out2 = new FileOutputStream( mediaInfoFileObj );
            
            if (mediaInfoFileObj.exists()) {
                FileInputStream in = new FileInputStream(mediaInfoFileObj);
                mediaProperties.load(in);
                in.close();
                Logger.info( "stream", "GlobalConfig.mediaInfoFileObj.exists()");
            }

            mediaProperties.setProperty("serverVID", serverVid + "");
            mediaProperties.setProperty("author", author == null ? "" : author);
            mediaProperties.setProperty("URL", outputDir);
            mediaProperties.setProperty("previewPic", "");
            mediaProperties.setProperty("title", title == null ? "" : title);
            mediaProperties.setProperty("description", description == null ? "" : description);
            mediaProperties.setProperty("uploadTime", dateFormat);
            // endTime, integrity, validFlag, videolength and tsCount start as placeholders here;
            // finalizeMediaInfo rewrites them when the stream stops.
            mediaProperties.setProperty("endTime", "1900-01-01 00:00:00");
            mediaProperties.setProperty("tsLength", String.valueOf(2));
            mediaProperties.setProperty("tsCount", "0");
            mediaProperties.setProperty("liveFlag", "0");
            mediaProperties.setProperty("shareModel",shareModel+"");
            mediaProperties.setProperty("integrity", "0");
            mediaProperties.setProperty("validFlag", "0");
            // Missing coordinates are stored as the text "null", unlike the other optional fields,
            // which become empty strings.
            mediaProperties.setProperty("longitude", longitude == null ? "null" : longitude);
            mediaProperties.setProperty("latitude", latitude == null ? "null" : latitude);
            mediaProperties.setProperty("videolength", "null");
            
            mediaProperties.setProperty("cardNum", cardNum == null ? "" : cardNum);
            mediaProperties.setProperty("rvid", rvid == null ? "" : rvid);
            mediaProperties.setProperty("cardImagePath", cardImagePath == null ? "" : cardImagePath);
            mediaProperties.setProperty("burnAfterReading", burnAfterReading ? "true" : "false" );
            
            mediaProperties.store(out2, "");
            out2.flush();
            out2.close();
        } catch (Exception e) {
            outputDir = null;
            e.printStackTrace();
        }
		return outputDir;
	}

	/**
     * Prepares the output directory for the encoded data and starts the
     * encoder, then notifies the listener of the result.
     */
    protected boolean startEncoder() {
    	Logger.info( "stream", "come into startEncoder ");
    	outputDir = prepareOutputDir();

    	// On any failure in prepareOutputDir no encoder is created, and the listener hears
    	// MEMORYLOW whatever the actual cause was.
    	if (outputDir == null) {
            Logger.error("stream", "startEncoder failed to get the directory to write video stream");
            listener.noticeOnStart( this, StreamResult.MEMORYLOW );
            return false;
        }

        //编码参数
        encoder = new FFEnc();    
        
        codec = new ElapsedTimer();
        
        encoder.setSession(this);
                
        // index2 gives the initial rotation here; later changes go through setIndex2, which
        // forwards them to this encoder.
        encoder.openEncoder( ImageFormat.NV21,
        		25, 
        		256,
        		AudioEncoderThread.getSampleRate(),
                AudioEncoderThread.getChannelCount(),
        		outputDir,
        		index2,
        		streamInfo,
        		getHardwareCodeFlag() );
        
        Logger.info( "stream", "ffenc.open finished ");
        
        // Output starts only after the encoder is open, and the timer is reset just before success
        // is reported, so timing counts from a ready encoder.
        output.start();
                        
        codec.reset();
        listener.noticeOnStart( this, StreamResult.SUCCEED );
        return true;
    }

    protected boolean stopEncoder()
    {
        Logger.info("stream", "come into stopEncoder ");
        // With no encoder, nothing is finalized, but the listener still gets a SUCCEED stop
        // notice.
        if( encoder != null ) {
        	// finishEncoding returns the sequence number that finalizeMediaInfo records as the
        	// segment count or, in mp4 mode, turns into the length.
        	int seqNum = encoder.finishEncoding();
	        output.stop();
	        finalizeMediaInfo( seqNum );
        	// Clearing runs after media.info is rewritten, so a disabled stream's folder is
        	// removed in its finished state.
        	if( !enabled ) new ClearFolderTask( this ).execute( new String[0] );   
        }
        
        listener.noticeOnStop( this, StreamResult.SUCCEED );
        
    	return true;
    }

    /** Reads the stream info from ConfigureHelper and adapts it to this stream */
    public void loadStreamInfo() {
        // Takes the MobileConfigManager that ConfigureHelper holds under key 15 and tags it with
        // this stream's type: 1 here, 0 for live broadcasts, 2 for video calls.
        streamInfo = (MobileConfigManager) ConfigureHelper.getObjectValue( 15 );
        streamInfo.setSource( getStreamType() );
        
        if( output instanceof VideoOperator ) {
        	// Encode size follows the camera size from the listener only when output is a
        	// VideoOperator; updateSettings then applies the new size.
        	streamInfo.setEncodeWidth( listener.getCp().getWidth() );
        	streamInfo.setEncodeHeight( listener.getCp().getHeight() );
        	streamInfo.updateSettings();
        }
    }

    @Override
    public void setPaused( boolean flag ) {
        // The base pause state is updated first; a pause before startEncoder only changes that
        // state, because there is no encoder to mark yet.
        super.setPaused(flag);
        
        Logger.info("stream", "try to pause resume ffenc");
        
        if( encoder != null ) {
        	if( flag )
        		encoder.markStart();
        	else
        		encoder.markStop();
        }
    }
    
    public void setEnabled( boolean save ) {
        enabled = save;
    }

    @Override
    public void setIndex2( int index ) {
    	super.setIndex2( index );
        // The rotation index reaches a running encoder at once; before startEncoder it is only
        // stored and then used when openEncoder is called.
        if( encoder != null ) encoder.setRotation( index );
    }

    /**
     * Updates media.info of a finished encoding session with the last known
     * location, preview picture, end time, segment count and video length.
     */
    protected void finalizeMediaInfo( int seqNum )
    {	
    	// mp4 mode needs FFEnc enabled, this stream enabled and encoder mode 1;
    	// LiveBroadcastStream returns mode 0, so live and group streams always take the playlist
    	// branch below.
    	boolean mp4 = FFEnc.enabled && isEnabled() && getEncoderMode() == 1;
    	
    	Location location = GpsProvider.getLastLocation();
    	// The coordinate fields are refreshed even when outputDir is null and the method returns
    	// right after.
    	if( location != null ) {
        	longitude = GpsProvider.formatter.format(location.getLongitude()); 					
        	latitude = GpsProvider.formatter.format(location.getLatitude()); 
    	}

        if (outputDir == null) return;

    	Properties mediaProperties = new Properties();
        String currentTime = TimeUtil.formatDateTime( new Date() );
        File fileObj = new File(outputDir + "/media.info");
    	
        try {
            FileInputStream in = new FileInputStream(fileObj);
            mediaProperties.load(in);
            in.close();
            mediaProperties.setProperty("longitude", longitude == null ? "null" : longitude);
            mediaProperties.setProperty("latitude", latitude == null ? "null" : latitude);

            previewPath = outputDir + "/0.jpg";
            mediaProperties.setProperty("previewPic", previewPath );
            
            mediaProperties.setProperty("endTime", currentTime);

            // With a seqNum of 0 or less, tsCount keeps the "0" written by prepareOutputDir.
            if( seqNum > 0 ) mediaProperties.setProperty( "tsCount", String.valueOf( seqNum ) );
            
            mediaProperties.setProperty( "integrity", Integer.toString(integrity) );
            mediaProperties.setProperty( "validFlag", "1" );
            
            float totalLength = 0;
            
            // Calculate the length of a video
            if( mp4 ) {
            	// In mp4 mode seqNum is read as milliseconds, so 12500 gives a videolength of
            	// 12.5.
            	float len = seqNum / 1000.0F;
            	mediaProperties.setProperty("videolength", Float.toString( len ));
            	Logger.info( "stream", "duration of recorded mp4:" + len );
            }
            else {
	            // Sum up the segment durations listed in the playlist
	            String data = FileUtils.readFile( mediaProperties.getProperty( "URL" ) + "/index.m3u8");
	            if( data != null ) {
		            if( data.indexOf( "#EXT-X-ENDLIST" ) >= 0 ) {
		                data = FileUtils.readFile( mediaProperties.getProperty( "URL" ) + "/index.m3u8");
		            }
		            
	        		// Each "#EXTINF:" is followed by a duration that ends at the next comma, and 8
	        		// skips the tag itself. For entries "#EXTINF:4.0," and "#EXTINF:2.5," the sum
	        		// is 6.5. The loop ends once no further tag is found.
	        		int pos1 = data.indexOf( "#EXTINF:", 0);
	        		int pos2 = data.indexOf( ",", pos1 );
	        		
	        		while( pos1 >= 0 && pos2 >= 0 ) {
	        			String substring = data.substring( pos1 + 8, pos2 );
	        			totalLength += Float.parseFloat( substring );
	        			pos1 = data.indexOf( "#EXTINF:", pos2);
	            		pos2 = data.indexOf( ",", pos1 );
	        		}	            
	            }
	            
	            // If the playlist can't be read, videolength is written as 0.0.
	            mediaProperties.setProperty("videolength", Float.toString(totalLength));
            }
            
            //重新写入属性文件
            OutputStream out = new FileOutputStream(fileObj);
            mediaProperties.store(out, "");
            out.flush();
            out.close();
        } catch (Exception e) {
            // Failures are only printed, and stopEncoder still notifies the listener with SUCCEED
            // afterwards.
            e.printStackTrace();
        }
    }

}
