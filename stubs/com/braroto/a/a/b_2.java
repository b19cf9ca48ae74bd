// Stand-in for the video cloud's upload SDK (its obfuscated listener type): what an upload
// reports, in this order: handleInit with the ids of the new video, handleProgress, handleComplete
// (0 = uploaded).
package com.braroto.a.a;

public abstract class b_2 {
    public abstract void handleInit(String token, String videoId, String videoUnique);

    public abstract void handleProgress(double uploadedSize, double totalSize);

    public abstract void handleComplete(int statusCode, String msg);
}
