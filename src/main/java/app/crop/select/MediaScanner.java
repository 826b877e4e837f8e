package app.crop.select;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the system media scanner to index one file. The constructor connects, the connected
 * callback starts the scan of that file's path, and completion disconnects.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {  
    public MediaScannerConnection scanner;
    public File file;  
  
    public MediaScanner(Context context, File file) {
        this.file = file;  
        scanner = new MediaScannerConnection(context, this);  
        scanner.connect();  
    } 
    // 连接后自动扫描文件 
    @Override  
    public void onMediaScannerConnected() {  
        // A null MIME type lets the scanner infer the type from the file extension.
        scanner.scanFile(file.getAbsolutePath(), null);  
    }
    // 结束扫描后断开连接
    @Override  
    public void onScanCompleted(String path, Uri uri) {  
        scanner.disconnect();  
    }  
}
