/*
 * Interface for receiving upload progress as uploaded and total sizes, then the final outcome.
 */
package com.quabetix.yiyangtv.model.LeshiUploadModel;

public interface LeshiUploadeDelegate {
	void leshiuploadCallback(String videoId, String videoUnique, boolean isSuccess);
	void uploadProgress(double uploadedSize, double totalSize);
}
