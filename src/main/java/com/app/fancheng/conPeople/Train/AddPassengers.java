/*
 * Collects a passenger's name, document type and document number, and hands them back to the
 * activity that started this one. onCreate sets up the header bar through navigation() and then
 * the form through init(). init() must run after navigation(), because it attaches this activity
 * as click listener to the header's done button, which navigation() looks up. Tapping the type row
 * opens DocumentType for a result, and onActivityResult writes the chosen type into typeName.
 * Tapping done validates with isFilled(), then packs the fields into a PersonalInformation and
 * returns it with result code 1993, or shows the missing-field message.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.conPeople.TrainEntity.PersonalInformation;
import com.app.fancheng.fanchengnetwork.R;

/**
 *  添加乘客界面
 *
 */
public class AddPassengers extends Activity implements View.OnClickListener{

	private View title_Header;
	private Button header_ib_middle_imagebutton;
	private Button header_iv_logo;
	private TextView header_origin;
	private TextView header_destination;
	private ImageView instructions;
	
	private EditText dName,typeNumber;
	private View type;
	private TextView typeName;
	
	/**
	 * Set only by isFilled(), so it holds a message only after a failed check.
	 */
	private String emptyFieldMessage;  //未填写时的提示
	private PersonalInformation personalInformation;  //序列化传递信息
	/**
	 * Public and static, so the value belongs to the class rather than to one instance; onClick
	 * sets it to false before opening the document type screen.
	 */
	public static  Boolean showAllDocumentTypes=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_passengers);
		navigation();   //导航栏方法
		init();   
	}

	/**
	 * 	顶部导航设置
	 */
	public void navigation(){
		
		title_Header =  (LinearLayout) findViewById(cn.sharesdk.R.id.title);
		header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
		header_ib_middle_imagebutton=(Button) title_Header.findViewById(R.id.header_ib_middle_imagebutton);
		header_ib_middle_imagebutton.setText("完成");
		instructions = (ImageView) title_Header.findViewById(R.id.instructions);
		header_iv_logo.setBackgroundResource(R.drawable.back_nn);
		
		header_origin=(TextView) title_Header.findViewById(R.id.header_origin);
		header_origin.setText("添加乘客");
		header_destination=(TextView) title_Header.findViewById(R.id.header_destination);
		header_destination.setText("");
		instructions.setVisibility(View.GONE);
		
		header_iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * 控件监听初始化
	 */
	public void  init() {
		dName=(EditText) findViewById(R.id.dName);
		typeNumber=(EditText) findViewById(R.id.typeNumber);
		type=(LinearLayout) findViewById(R.id.type);
		typeName=(TextView) findViewById(R.id.typeName);
		
		type.setOnClickListener(this);
		header_ib_middle_imagebutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type: //查看证件类型
			showAllDocumentTypes=false;
			Intent intentOne=new Intent(this,DocumentType.class);
			// This request code must match the check in onActivityResult, or the chosen type is
			// ignored.
			startActivityForResult(intentOne, 2015);   //选择证件类型
			break;
		case R.id.header_ib_middle_imagebutton:  //完成
			if(isFilled()){
				personalInformation=new PersonalInformation();
				personalInformation.setPiaoType("成人票");
				personalInformation.setPassengerseName(dName.getText().toString());  //姓名
				personalInformation.setPassporttypeseidname(typeName.getText().toString());  //证件类型
				personalInformation.setPassportseNo(typeNumber.getText().toString());  //证件号
				// Reuses the launching intent, so the caller gets back its own extras plus the
				// passenger.
				Intent intent=getIntent();
				intent.putExtra("personalInformation",  personalInformation); 	//传递信息到调用它的界面
				setResult(1993,intent); 
				finish();
			}else{
				Toast.makeText(AddPassengers.this, emptyFieldMessage, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen closed without a reply delivers null data; returning early keeps the current
		// type text.
		if(data==null){
			return;
		}else{
			if(requestCode==2015){
				typeName.setText(data.getStringExtra("document")); //证件类型
			}
		}
	}
	
	/**
	 * 检查姓名和证件号是否已填写
	 */
	public Boolean isFilled(){
		Boolean filled;
		// The name is checked first, so when both fields are empty the message names the name
		// field; a field holding only spaces counts as filled.
		if(dName.getText().toString().equals("")){    
			emptyFieldMessage="姓名未填 ";
			filled=false;
		}else if(typeNumber.getText().toString().equals("")){
			emptyFieldMessage="证件号码未填";
			filled=false;
		}
		else{
			filled=true;
		}
		return filled;
	}
}
