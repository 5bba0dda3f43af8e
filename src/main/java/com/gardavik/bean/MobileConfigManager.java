/*
 * Chooses H.264 encoder parameters for the current device and exposes them through getters.
 * updateSettings is the entry point: it builds the resolution key from the encode size set
 * beforehand, then picks the parameters by source. Local and network sources use the hard-coded
 * tables in applyEncodingPreset. Broadcast uses the values saved in SharedPreferences, with the
 * tables as fallback, and then a network request whose answer overwrites and saves them. The
 * tables branch on core count and maximum CPU frequency, both read once from sysfs and cached in
 * fields; readCpuTicks is a separate static helper that reads cumulative CPU times from /proc.
 */
package com.gardavik.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.device.FileUtils;
import com.gardavik.device.Logger;
import com.gardavik.stream.http.AutoLoginClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MobileConfigManager {

	/**
	 * Core counts the tables branch on. CORES_QUAD is matched only for the network source; the
	 * local and broadcast tables send every count other than 1 and 2 to their default branch.
	 */
	private static final int CORES_QUAD = 4;
	/**
	 * Frequency thresholds are in kHz, the unit of cpuinfo_max_freq, giving three bands: up to 1.3
	 * GHz, above 1.3 up to 1.5 GHz, and above 1.5 GHz.
	 */
	private static final long HIGH_FREQ_KHZ = 1500000L;
	private static final long LOW_FREQ_KHZ = 1300000L;
	private static final int CORES_MULTI = 2;
	private static final int CORES_SINGLE = 1;
	/**
	 * Values accepted by setSource; any other value makes updateSettings skip every encoder
	 * branch.
	 */
	private static final int SOURCE_NETWORK = 2;
	private static final int SOURCE_BROADCAST = 0;
	private static final int SOURCE_LOCAL = 1;
	public static final String TAG = "MobileConfigBeanClient";
	public static final int DEFAULT_FPS = 25;

	private Context context;
	/**
	 * Broadcast is the default, so updateSettings consults saved and remote settings unless
	 * setSource picks another source.
	 */
	private int source = SOURCE_BROADCAST;
	private int lightSensor;
	private String model;
	private String resolution;
	private int width;
	private int height;
	private int density;
	private int coreCount;
	private String cpuModel;
	private long maxCpuFreq;
	/**
	 * Local and broadcast reset this to DEFAULT_FPS. Only saved or remote broadcast settings and
	 * the network source (fixed at 10) change it.
	 */
	private int fps = DEFAULT_FPS;
	//h264 encode
	private int encodeWidth;
	private int encodeHeight;
	private String profile;
	private String idcLevel;
	private String tune;
	private String preset;
	private int bframes;
	private int gopSize;
	private int threads;
	private int qpMin;
	private int qpMax;
	private String rateTolerance;
	private String extraParams;
	private int bitrate;

	public MobileConfigManager(Context context) {
		this.context = context;
	}

	/**
	 * Fills the encoder fields from hard-coded tables keyed by source, then (for local and
	 * broadcast) a quality level read from SharedPreferences as a string, then core count and
	 * maximum CPU frequency. Not every branch assigns every field: local qualities 0 and 2, and
	 * the dual- and single-core rows of local quality 1, set only preset and extraParams, so the
	 * other fields keep what earlier calls left. A quality outside 0 to 2 assigns nothing, and a
	 * non-numeric preference throws NumberFormatException.
	 */
	private void applyEncodingPreset(int source, SharedPreferences prefs) {
		int coreCount = getCoreCount();
		long maxCpuFreq = getMaxCpuFreq();
		if (source == SOURCE_LOCAL) {
			// An unset preference counts as quality 1.
			int localVideoQuality = Integer.parseInt(prefs.getString(
					"local_video_quality", "1"));
			switch (localVideoQuality) {
			case 0: {
				// local good quality
				extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256";
				// The default label sits first but still applies only to counts other than 1 and
				// 2; for example, 4 or 8 cores get preset medium.
				switch (coreCount) {
				default:
					preset = "medium";
					break;
				case CORES_MULTI:
					// Example: a dual-core device reporting 1200000 is at or below LOW_FREQ_KHZ
					// and gets veryfast; at 1400000 it gets fast.
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "veryfast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						preset = "fast";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "ultrafast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						preset = "ultrafast";
					}
					break;
				}
			}
				break;
			case 1: { // local fair quality
				extraParams = "crf=23:vbv-bufsize=384:vbv-maxrate=384:me=umh:merange=24:deblock=1,1";
				switch (coreCount) {
				default:
					profile = "baseline";
					idcLevel = "1.3";
					preset = "faster";
					tune = "zerolatency";
					bframes = 3;
					threads = 4;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					// For core counts other than 1 and 2 above 1.5 GHz, the extra option string
					// gains psy-rd and subme settings. At or below that, the string set at the top
					// of this case stays.
					if (maxCpuFreq > HIGH_FREQ_KHZ) {
						extraParams = "crf=23:vbv-bufsize=384:vbv-maxrate=384:psy-rd=0.2,0:deblock=1,1:me=umh:subme=8:merange=24";
					}
					break;
				case CORES_MULTI:
					// Three bands: up to 1300000 kHz gives superfast, above that up to 1500000
					// gives veryfast, and above 1500000 gives faster. For example, 1400000 lands
					// in the middle band.
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "superfast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ
							&& maxCpuFreq <= HIGH_FREQ_KHZ) {
						preset = "veryfast";
					} else if (maxCpuFreq > HIGH_FREQ_KHZ) {
						preset = "faster";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "ultrafast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						preset = "superfast";
					}
					break;
				}
			}
				break;
			case 2: { // better quality
				extraParams = "crf=20:vbv-bufsize=2048:vbv-maxrate=2048";
				switch (coreCount) {
				default:
					preset = "superfast";
					break;
				case CORES_MULTI:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "ultrafast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						preset = "superfast";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						preset = "ultrafast";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						preset = "superfast";
					}
					break;
				}
				break;
			}
			}
		} else if (source == SOURCE_BROADCAST) {// broadcast
			// Parsed and defaulted like the local preference. Here every core-count row assigns
			// the full parameter set, so no values from earlier calls survive a matching row.
			int broadcastVideoQuality = Integer.parseInt(prefs.getString(
					"broadcast_video_quality", "1"));
			switch (broadcastVideoQuality) {
			case 0: {
				switch (coreCount) {
				default:
					profile = "baseline";
					idcLevel = "1.3";
					preset = "medium";
					tune = "zerolatency";
					bframes = 3;
					threads = 4;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 192;
					rateTolerance = "10";
					extraParams = "crf=20:vbv-bufsize=64:vbv-maxrate=128:psy-rd=0.2,0:me=tesa:subme=8:merange=24:trellis=1";
					break;
				case CORES_MULTI:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "veryfast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 192;
						rateTolerance = "10";
						extraParams = "crf=20:vbv-bufsize=160:vbv-maxrate=192:psy-rd=0.2,0:me=umh:subme=8:merange=24:trellis=1";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "fast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 192;
						rateTolerance = "10";
						extraParams = "crf=20:vbv-bufsize=64:vbv-maxrate=128:psy-rd=0.2,0:me=tesa:subme=8:merange=24:trellis=1";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "ultrafast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 192;
						rateTolerance = "10";
						extraParams = "crf=20:vbv-bufsize=160:vbv-maxrate=192:psy-rd=0.2,0:deblock=1,1:me=hex:subme=7:merange=16";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "ultrafast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 192;
						rateTolerance = "10";
						extraParams = "crf=18:vbv-bufsize=160:vbv-maxrate=192:psy-rd=0.2,0:me=umh:subme=8:merange=20:trellis=1";
					}
					break;
				}
				break;
			}
			case 1: {
				switch (coreCount) {
				default:
					profile = "baseline";
					idcLevel = "1.3";
					preset = "fast";
					tune = "zerolatency";
					bframes = 3;
					threads = 4;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1:me=umh:subme=8:merange=24";
					break;
				case CORES_MULTI:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "superfast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 256;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
					} else if (maxCpuFreq > LOW_FREQ_KHZ
							&& maxCpuFreq <= HIGH_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "veryfast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 256;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
					} else if (maxCpuFreq > HIGH_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "faster";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 256;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "ultrafast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 256;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "superfast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 256;
						// Single core above 1.3 GHz is the only broadcast row with rate tolerance
						// 20; the network table repeats the same row.
						rateTolerance = "20";
						extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
					}
					break;
				}
				break;
			}
			case 2: {
				switch (coreCount) {
				default:
					profile = "baseline";
					idcLevel = "1.3";
					preset = "veryfast";
					tune = "zerolatency";
					bframes = 3;
					threads = 4;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 512;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=512:vbv-maxrate=512";
					break;
				case CORES_MULTI:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "ultrafast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 512;
						rateTolerance = "10";
						// Cabac is appended to the extra options in both single-core rows and in
						// this low-frequency dual-core row. Only the low-frequency rows also drop
						// B-frames to 0.
						extraParams = "crf=23:vbv-bufsize=512:vbv-maxrate=512:cabac";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "superfast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 512;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=512:vbv-maxrate=512";
					}
					break;
				case CORES_SINGLE:
					if (maxCpuFreq <= LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "ultrafast";
						tune = "zerolatency";
						bframes = 0;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 512;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=512:vbv-maxrate=512:cabac";
					} else if (maxCpuFreq > LOW_FREQ_KHZ) {
						profile = "baseline";
						idcLevel = "1.3";
						preset = "superfast";
						tune = "zerolatency";
						bframes = 3;
						threads = 2;
						gopSize = 12;
						qpMin = 10;
						qpMax = 41;
						bitrate = 512;
						rateTolerance = "10";
						extraParams = "crf=23:vbv-bufsize=512:vbv-maxrate=512:cabac";
					}
					break;
				}
				break;
			}
			}
		} else if (source == SOURCE_NETWORK) { // video communication
			switch (coreCount) {// 视频通话编码参数写死
			// This table matches exactly four cores. A count other than 1, 2 or 4 assigns nothing
			// here, and the fields keep their previous values.
			case CORES_QUAD:
				profile = "baseline";
				idcLevel = "1.3";
				preset = "fast";
				tune = "zerolatency";
				bframes = 3;
				threads = 4;
				gopSize = 12;
				qpMin = 10;
				qpMax = 41;
				bitrate = 256;
				rateTolerance = "10";
				extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1:me=umh:subme=8:merange=24";
				break;
			case CORES_MULTI:
				if (maxCpuFreq <= LOW_FREQ_KHZ) {
					profile = "baseline";
					idcLevel = "1.3";
					preset = "superfast";
					tune = "zerolatency";
					bframes = 3;
					threads = 2;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
				} else if (maxCpuFreq > LOW_FREQ_KHZ
						&& maxCpuFreq <= HIGH_FREQ_KHZ) {
					profile = "baseline";
					idcLevel = "1.3";
					preset = "veryfast";
					tune = "zerolatency";
					bframes = 3;
					threads = 2;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
				} else if (maxCpuFreq > HIGH_FREQ_KHZ) {
					profile = "baseline";
					idcLevel = "1.3";
					preset = "faster";
					tune = "zerolatency";
					// Above 1.5 GHz the dual-core row raises the preset to faster but turns
					// B-frames off.
					bframes = 0;
					threads = 2;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
				}
				break;
			case CORES_SINGLE:
				if (maxCpuFreq <= LOW_FREQ_KHZ) {
					profile = "baseline";
					idcLevel = "1.3";
					preset = "ultrafast";
					tune = "zerolatency";
					bframes = 0;
					threads = 2;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "10";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
				} else if (maxCpuFreq > LOW_FREQ_KHZ) {
					profile = "baseline";
					idcLevel = "1.3";
					preset = "superfast";
					tune = "zerolatency";
					bframes = 0;
					threads = 2;
					gopSize = 12;
					qpMin = 10;
					qpMax = 41;
					bitrate = 256;
					rateTolerance = "20";
					extraParams = "crf=23:vbv-bufsize=256:vbv-maxrate=256:psy-rd=0.2,0:deblock=1,1";
				}
				break;
			}
			Logger.info("h264_settings", "video communication");
		}
		// Logs the resulting preset and extra options for every source, including runs where the
		// quality or core count matched no row.
		Logger.info("h264_settings", "h264 parameters from hard code and preset="
				+ preset + "h264_other=" + extraParams);
	}

	/**
	 * 
	 * @param prefs
	 * @return 是否读取已保存参数成功
	 */
	private boolean loadSavedSettings(SharedPreferences prefs) {
		// Restores saved settings only when the stored resolution key equals the current one and a
		// preset was saved; otherwise it returns false and changes nothing. resolution must be
		// non-null, which updateSettings ensures by building it first. The encode width and height
		// saved alongside are not read back.
		if (resolution.equals(prefs.getString("resolution", null))
				&& prefs.getString("h264_preset", null) != null) {
			preset = prefs.getString("h264_preset", "ultrafast");
			lightSensor = prefs.getInt("light_sensor", 10);
			fps = prefs.getInt("yuv_fps", DEFAULT_FPS);
			// The zero defaults matter only for keys missing from a save, because saveSettings
			// writes all of them together.
			gopSize = prefs.getInt("h264_gop_size", 0);
			bframes = prefs.getInt("h264_max_bframe", 0);
			threads = prefs.getInt("h264_threads", 0);
			qpMax = prefs.getInt("h264_qpmax", 0);
			qpMin = prefs.getInt("h264_qpmin", 0);
			tune = prefs.getString("h264_tune", "");
			idcLevel = prefs.getString("h264_idc_level", "");
			profile = prefs.getString("h264_profile", "");
			bitrate = prefs.getInt("h264_bitrate", 256);
			rateTolerance = prefs.getString("h264_ratetol", "10");
			extraParams = prefs.getString("h264_other", "");
			Logger.info("h264_settings", "h264 parameters from sharePreference");
			return true;
		}
		return false;
	}

	/**
	 * Writes every encoder field, the encode size and the resolution key in one synchronous
	 * commit. loadSavedSettings compares against the resolution key, so values saved at one encode
	 * size are not reused at another.
	 */
	private void saveSettings(SharedPreferences prefs) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("light_sensor", lightSensor);
		edit.putInt("yuv_fps", fps);
		edit.putInt("h264_gop_size", gopSize);
		edit.putInt("h264_max_bframe", bframes);
		edit.putInt("h264_threads", threads);
		edit.putInt("h264_qpmax", qpMax);
		edit.putInt("h264_qpmin", qpMin);
		edit.putString("h264_tune", tune);
		edit.putString("h264_idc_level", idcLevel);
		edit.putString("h264_profile", profile);
		edit.putString("h264_preset", preset);
		edit.putInt("h264_bitrate", bitrate);
		edit.putInt("h264_width", encodeWidth);
		edit.putInt("h264_height", encodeHeight);
		edit.putString("h264_ratetol", rateTolerance);
		edit.putString("h264_other", extraParams);
		edit.putString("resolution", resolution);
		edit.commit();
	}

	/**
	 * @param prefs
	 * @return 是否保存网络参数成功
	 */
	private boolean fetchRemoteSettings(SharedPreferences prefs) {
		// Posts the device description as a UTF-8 form. On status 200 with a JSON body whose
		// h264_preset is present and not null, it overwrites all encoder fields, saves them and
		// returns true. Any other outcome returns false, and a failure up to the JSON parse leaves
		// the fields untouched. Keys missing from an accepted answer become 0 for numbers and null
		// for strings.
		readScreenSize(context);
		// config key 12: URL of the h264 parameter service
		String url = (String) ConfigureHelper.getObjectValue(12);
		HttpPost post = new HttpPost(url);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("mobile.model", model));
		paramList.add(new BasicNameValuePair("mobile.resolution", resolution));
		paramList.add(new BasicNameValuePair("mobile.width", String
				.valueOf(width)));
		paramList.add(new BasicNameValuePair("mobile.height", String
				.valueOf(height)));
		paramList.add(new BasicNameValuePair("mobile.cpu_frequency", String
				.valueOf(getMaxCpuFreq())));
		// readCpuModel also caches the model in cpuModel as a side effect.
		paramList.add(new BasicNameValuePair("mobile.cpu_type", readCpuModel()));
		paramList.add(new BasicNameValuePair("mobile.core_num", String
				.valueOf(getCoreCount())));
		try {
			post.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			HttpResponse response = AutoLoginClient.getInstance().execute(post);
			// A non-200 body is consumed so the client's connection is released; a 200 body is
			// read fully by EntityUtils.toString.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity()).trim();
				Logger.info("videoParam", json);
				JSONObject jsonObj = new JSONObject(json);
				if (!jsonObj.isNull("h264_preset")) {
					// optInt returns 0 for missing or non-numeric keys, so an answer lacking
					// yuv_fps stores fps 0.
					lightSensor = jsonObj.optInt("light_sensor");
					fps = jsonObj.optInt("yuv_fps");
					preset = jsonObj.optString("h264_preset", null);
					gopSize = jsonObj.optInt("h264_gop_size");
					bframes = jsonObj.optInt("h264_max_bframe");
					threads = jsonObj.optInt("h264_threads");
					qpMax = jsonObj.optInt("h264_qpmax");
					qpMin = jsonObj.optInt("h264_qpmin");
					tune = jsonObj.optString("h264_tune", null);
					idcLevel = jsonObj.optString("h264_idc_level", null);
					profile = jsonObj.optString("h264_profile", null);
					bitrate = jsonObj.optInt("h264_bitrate");
					rateTolerance = jsonObj.optString("h264_ratetol", null);
					extraParams = jsonObj.optString("h264_other", null);
					saveSettings(prefs);
					Logger.info("h264_settings",
							"h264 parameters from network");
					return true;
				}
			} else if (response != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			// keep the current settings when the request fails
		}
		return false;
	}

	/**
	 * Returns cumulative CPU time in clock ticks counted since boot, so a load figure needs the
	 * difference of two readings. Index 0 sums fields 1 to 9 of the first line of /proc/stat (the
	 * aggregate cpu line, with the label as field 0). Index 1 sums fields 13 to 16 of this
	 * process's /proc/<pid>/stat: its user and system time plus those of waited-for children. If a
	 * file cannot be opened or read, the slots not yet filled stay 0.
	 */
	public static int[] readCpuTicks() {
		int[] result = new int[2];
		String pidStat = "/proc/" + android.os.Process.myPid() + "/stat";
		FileReader fr = null;
		FileReader frpid = null;
		try {
			fr = new FileReader("/proc/stat");
			frpid = new FileReader(pidStat);
			BufferedReader br = new BufferedReader(fr);
			BufferedReader brpid = new BufferedReader(frpid);
			String line = br.readLine();
			String cpuDATALine = brpid.readLine();
			String[] cpuinfomation = line.split("\\s+");
			String[] cpuUtilizationinfo = cpuDATALine.split("\\s+");

			// read from /proc/stat, sum the total cpu time
			int cpuTotal = 0;
			// Expects at least ten tokens. Example: "cpu 10 0 5 100 0 0 0 0 0 0" adds tokens 1 to
			// 9, giving 115.
			for (int i = 1; i < 10; i++) {
				cpuTotal += Integer.parseInt(cpuinfomation[i]);
			}
			result[0] = cpuTotal;

			/* read from android.os.process.myPid()的proc/pid/stat */
			int procTotal = 0;
			for (int i = 13; i <= 16; i++) {
				procTotal = procTotal + Integer.parseInt(cpuUtilizationinfo[i]);
			}
			result[1] = procTotal;
		} catch (FileNotFoundException e) {
			Logger.error(TAG, "cpu file not found");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.error(TAG, "cpuDATA NOT GOTTEN");
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fr);
			FileUtils.closeQuietly(frpid);
		}
		return result;
	}

	/**
	 * Call setSource and setEncodeWidth/setEncodeHeight first, because the resolution key comes
	 * from the encode size (640 by 480 gives "640_480") and saved broadcast settings are reused
	 * only under the same key. Broadcast always goes on to the network request, so a successful
	 * answer replaces the saved or hard-coded values. The screen size is read here and again
	 * inside the network request.
	 */
	public void updateSettings() {
		model = Build.MODEL;
		resolution = encodeWidth + "_" + encodeHeight;
		readScreenSize(context);
		// config key 6: the application's SharedPreferences
		final SharedPreferences prefs = (SharedPreferences) ConfigureHelper
				.getObjectValue(6);
		// Local ignores saved settings and never touches lightSensor. fps is reset after the table
		// runs.
		if (source == SOURCE_LOCAL) {
			applyEncodingPreset(source, prefs);
			fps = DEFAULT_FPS;
		} else if (source == SOURCE_BROADCAST) {
			fps = DEFAULT_FPS;
			// When nothing usable is saved, the table result is stored at once with lightSensor
			// 10, so the next call restores it without recomputing.
			if (!loadSavedSettings(prefs)) {
				applyEncodingPreset(source, prefs);
				lightSensor = 10;
				saveSettings(prefs);
			}
			fetchRemoteSettings(prefs);
		} else if (source == SOURCE_NETWORK) {
			applyEncodingPreset(source, prefs);
			lightSensor = 10;
			// Network calls fix the frame rate at 10 and save nothing.
			fps = 10;
		}
	}

	public String getModel() {
		return model;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Takes the full display size in pixels from the given context's resources, replacing any
	 * values passed to setWidth or setHeight.
	 */
	public void readScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setCpuModel(String cpuModel) {
		this.cpuModel = cpuModel;
	}

	public int getHeight() {
		return height;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public void setPreset(String preset) {
		this.preset = preset;
	}

	public int getDensity() {
		return density;
	}

	public void setLightSensor(int lightSensor) {
		this.lightSensor = lightSensor;
	}

	public void setTune(String tune) {
		this.tune = tune;
	}

	/**
	 * Reads cpu0's maximum frequency in kHz once and caches it. Any positive value stops further
	 * reads, including the 500000 fallback used when the file is missing or unreadable.
	 */
	public long getMaxCpuFreq() {
		if (maxCpuFreq <= 0) {
			maxCpuFreq = 500000;// 500MHz
			FileInputStream stream = null;
			try {
				File cpuInfoMaxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
				if (cpuInfoMaxFreq.exists()) {
					byte[] buffer = new byte[20];
					stream = new FileInputStream(cpuInfoMaxFreq);
					int length = stream.read(buffer);
					// Drops the last byte read, the file's trailing newline, so "1300000\n" parses
					// to 1300000. An empty read makes length -1, the String constructor throws,
					// and the catch applies the fallback.
					String speed = new String(buffer, 0, length - 1);
					maxCpuFreq = Long.parseLong(speed);
				}
			} catch (Exception ex) {
				maxCpuFreq = 500000;
			} finally {
				FileUtils.closeQuietly(stream);
			}
		}
		return maxCpuFreq;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setIdcLevel(String idcLevel) {
		this.idcLevel = idcLevel;
	}

	public int getLightSensor() {
		return lightSensor;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	/**
	 * Counts the entries of /sys/devices/system/cpu/ that CpuDirFilter accepts and caches a
	 * positive result. listFiles returns null when the directory cannot be listed; the resulting
	 * NullPointerException, like any other exception, sets the count to 1. A count of 0 is not
	 * cached and is recomputed on every call.
	 */
	public int getCoreCount() {
		if (coreCount <= 0) {
			try {
				coreCount = new File("/sys/devices/system/cpu/")
						.listFiles(new CpuDirFilter(this)).length;
			} catch (Exception ex) {
				coreCount = 1;
			}
		}
		return coreCount;
	}

	public void setBframes(int bframes) {
		this.bframes = bframes;
	}

	public void setRateTolerance(String rateTolerance) {
		this.rateTolerance = rateTolerance;
	}

	public void setGopSize(int gopSize) {
		this.gopSize = gopSize;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getFps() {
		return fps;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setQpMax(int qpmax) {
		this.qpMax = qpmax;

	}

	/**
	 * Takes the first line of /proc/cpuinfo and splits it at the first colon followed by
	 * whitespace into at most two parts, returning and caching the second part. For example,
	 * "Processor\t: ABC rev 1" yields "ABC rev 1". Returns null when the file cannot be opened or
	 * read.
	 */
	public String readCpuModel() {
		String model = null;
		String[] cpuinfo = null;
		FileReader fr = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
			cpuinfo = line.split(":\\s+", 2);
			for (int i = 0; i < cpuinfo.length; i++) {
			}
			model = cpuinfo[1];
			cpuModel = model;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fr);
		}
		return model;

	}

	public void setQpMin(int qpMin) {
		this.qpMin = qpMin;

	}

	public String getPreset() {
		return preset;
	}

	/**
	 * The encode size sets the resolution key and the saved h264_width and h264_height. It is
	 * separate from width and height, which hold the screen size.
	 */
	public void setEncodeWidth(int width) {
		this.encodeWidth = width;

	}

	public String getTune() {
		return tune;
	}

	public void setEncodeHeight(int height) {
		this.encodeHeight = height;

	}

	public String getIdcLevel() {
		return idcLevel;
	}

	/**
	 * Takes effect at the next updateSettings call.
	 */
	public void setSource(int source) {
		this.source = source;
	}

	public String getProfile() {
		return profile;
	}

	public int getBframes() {
		return bframes;
	}

	public int getGopSize() {
		return gopSize;
	}

	public int getThreads() {
		return threads;
	}

	public int getQpMax() {
		return qpMax;
	}

	public int getQpMin() {
		return qpMin;
	}

	public int getEncodeWidth() {
		return encodeWidth;
	}

	public int getEncodeHeight() {
		return encodeHeight;
	}

	public String getRateTolerance() {
		return rateTolerance;
	}

	public String getExtraParams() {
		return extraParams;
	}

	/**
	 * Holds "width_height" of the encode size after updateSettings, or whatever setResolution
	 * stored since; it is null before either.
	 */
	public String getResolution() {
		return resolution;
	}

	public int getSource() {
		return source;
	}

}
