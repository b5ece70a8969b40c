package com.example.admin.rojgar;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Hands the PDF of the scheme named by the "filename" extra to the system DownloadManager, saved
 * as filename.pdf in the app's external Downloads folder, and closes.
 */
public class PDFDownload extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filename = getIntent().getStringExtra("filename") + ".pdf";

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse("http://www.schemes.example/schemeapp/pdf/" + filename));
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, filename);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);

        Toast.makeText(this, "Downloading " + filename, Toast.LENGTH_LONG).show();
        finish();
    }
}
