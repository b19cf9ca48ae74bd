package com.quabetix.yiyangtv.model.LeshiUploadModel;

import com.braroto.a.a.b_2;
import com.braroto.a.a.c_2;
import com.belraria.framework.util.ThreadHelper;

public class LeshiUploadModel {
	private c_2 letvUploader;
	private static LeshiUploadModel instance;

	/**
	 * Lazy singleton without synchronization; first call from two threads can build two uploaders.
	 */
	public static LeshiUploadModel  shareInstance() {
		if (null == instance)
        {
        	instance = new LeshiUploadModel();
        }
        return instance;
	}
	
	private LeshiUploadModel() {
		letvUploader = c_2.a("LETV_USER_ID_PLACEHOLDER", "LETV_SECRET_KEY_PLACEHOLDER");
	}
	
	public void uploadLeVideo(String videoPath, final LeshiUploadeDelegate delegate){
		b_2 uploadListener = new b_2() {
			
			String token = null;
			String videoId = null;
			String videoUnique = null;
			
			
			@Override
			public void handleProgress(final double uploadedSize, final double totalSize) {
				// Progress is forwarded directly on the uploader's calling thread, not through
				// ThreadHelper.runOnUiThread.
				delegate.uploadProgress(uploadedSize, totalSize);
			}
			
			@Override
			public void handleInit(String token, String videoId, String videoUnique) {
				this.token = token;
				this.videoId = videoId;
				this.videoUnique = videoUnique;
			}
			
			@Override
			public void handleComplete(final int statusCode, final String msg) {
				// Completion is handed to ThreadHelper.runOnUiThread as a Runnable, so the delegate callback runs
				// wherever ThreadHelper.runOnUiThread schedules it rather than on the uploader's thread.
				ThreadHelper.runOnUiThread(new Runnable() {
					
					
					@Override
					public void run() {
						// Status 0 alone counts as success; videoId and videoUnique are those
						// saved by handleInit and stay null if it never ran.
						if(statusCode == 0){
							delegate.leshiuploadCallback(videoId, videoUnique, true);
						}else{
							delegate.leshiuploadCallback(videoId, videoUnique, false);	
						}
					}
					
					
				});
				
			}
		};
		
		// The IP string and "0" are passed as given; only progress and the init IDs flow back to
		// the delegate.
		letvUploader.a(videoPath, "222.222.222.2222", "0", uploadListener);
	}
}
