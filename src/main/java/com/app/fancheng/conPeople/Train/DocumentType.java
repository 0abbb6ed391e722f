/*
 * Lists identity document types and returns the one the user taps to the activity that started it.
 * The static flag AddPassengers.showAllDocumentTypes decides which list is shown and which result
 * code is sent back: 666 for the six-item list, 2015 for the four-item list. The chosen label is
 * added to the launching intent under "document", and the screen finishes.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fancheng.adapter.ChoseItemAdapter;
import com.app.fancheng.fanchengnetwork.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentType extends Activity {
    private View title_Header;
    private Button header_iv_logo;
    private TextView header_destination,header_origin;
    private ImageView instructions;//说明书
    private ListView itemDocument;
    private ChoseItemAdapter adapter;
    private List<String> itemAry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_type);
        itemAry = new ArrayList<>();
        // The flag is read once here to build the list, and read again when an item is tapped.
        if(AddPassengers.showAllDocumentTypes){
            itemAry.add("身份证");
            itemAry.add("护照");
            itemAry.add("军官证");
            itemAry.add("士兵证");
            itemAry.add("台胞证");
            itemAry.add("其他");
        }else{
            itemAry.add("二代身份证");
            itemAry.add("港澳通行证");
            itemAry.add("台湾通行证");
            itemAry.add("护照");
        }
        adapter = new ChoseItemAdapter(getApplicationContext(),itemAry,DocumentType.this);
        itemDocument = (ListView)findViewById(R.id.itemDocument);
        itemDocument.setAdapter(adapter);
        itemDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The launching intent is reused as the result data, so any extras it carried come
                // back along with "document".
                Intent intent = DocumentType.this.getIntent();
                intent.putExtra("document",itemAry.get(i));
                // The result code follows the flag's value at tap time; if the flag changed after
                // onCreate, the code no longer matches the list that was shown.
                if(AddPassengers.showAllDocumentTypes){
                    DocumentType.this.setResult(666, intent);
                }else {
                    DocumentType.this.setResult(2015, intent);
                }
                DocumentType.this.finish();
            }
        });
        navigation();
    }
    public void navigation() {
        title_Header = (LinearLayout) findViewById(cn.sharesdk.R.id.title);
        header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
        instructions = (ImageView) title_Header.findViewById(R.id.instructions);
        header_iv_logo.setBackgroundResource(R.drawable.back_nn);
        header_origin = (TextView) title_Header.findViewById(R.id.header_origin);
        header_origin.setText("选择证件类型");
        header_destination = (TextView) title_Header.findViewById(R.id.header_destination);
        // The destination text is blanked here rather than hidden.
        header_destination.setText("");
        instructions.setVisibility(View.GONE);
        header_iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult returns RESULT_CANCELED and no data to the caller.
                DocumentType.this.finish();
            }
        });
    }
}
