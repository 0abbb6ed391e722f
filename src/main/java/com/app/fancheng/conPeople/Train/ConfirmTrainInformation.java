/*
 * Shows the seat classes, prices and remaining ticket counts for one train, and lets the user pick
 * a class to book. onCreate reads the train model from the "trainInfoModel" extra first, because
 * navigation (the header) and init (the seat rows) both read it. For "D" and "G" trains four rows
 * are filled; for any other type the extra rows trainLint and trainLinf are also made visible and
 * six rows are filled. All six reservation buttons share one onClick, which builds a TrainOrder
 * from the model plus the chosen row's seat label and price, then opens SubmitTrainInfo with it.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fancheng.conPeople.TrainEntity.TrainOrder;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.trainInfoModel;
import com.app.fancheng.util.Utils;

public class ConfirmTrainInformation extends Activity implements View.OnClickListener {
    private View title_Header;
    /**
     * Back button in the header; navigation sets its background and makes it close this screen.
     */
    private Button header_iv_logo=null;
    private TextView header_destination,header_origin;
    private ImageView instructions;//说明书
    /**
     * Row one views: trainSeat holds the seat label, seatPrice the price, ticketNum the count
     * left, and zhang is set to "无票" when the row has no tickets.
     */
    private TextView from_Station_Name,to_Station_Name,start_Time,arrive_Time,
    //第1排
    trainSeat,seatPrice,ticketNum,zhang;
    private Button reservation;//预定          无票
    //第2排
    private TextView trainSeatOne,seatPriceOne,ticketNumOne,zhangOne;
    private Button reservationOne;//预定         无票
    //第3排
    private TextView trainSeatTwo,seatPriceTwo,ticketNumTwo,zhangTwo;
    private Button reservationTwo;//预定         无票
    //第4排
    private TextView trainSeatThree,seatPriceThree,ticketNumThree,zhangThree;
    private Button reservationThree;//预定         无票
    //普通列车显示          软卧表示
    private View trainLint;
    /**
     * Rows four and five have no seat-label view, so onClick supplies their seat names as fixed
     * strings.
     */
    private TextView seatPriceFour,ticketNumFour,zhangFour;
    private Button reservationFour;//预定         无票
    //硬卧表示
    private View trainLinf;
    private TextView seatPriceFive,ticketNumFive,zhangFive;
    private Button reservationFive;//预定         无票
    /**
     * Set once in onCreate; navigation, init and onClick all read it.
     */
    private trainInfoModel trainInfoModel;
    /**
     * Scratch holder reused by init for each row's ticket-count string in turn; after init it
     * holds only the last row's value.
     */
    private String num;
    /**
     * Replaced with a new order on every click, so nothing from an earlier selection carries over.
     */
    private TrainOrder trainOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_train_information);
        // This must come before navigation and init, which both read the model.
        trainInfoModel = (com.app.fancheng.model.trainInfoModel) getIntent().getSerializableExtra("trainInfoModel");
        navigation();
        init();
    }
    public void navigation() {
        // The header is found by an id from the cn.sharesdk R class and cast to LinearLayout; the
        // other header views are looked up inside it.
        title_Header = (LinearLayout) findViewById(cn.sharesdk.R.id.title);
        header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
        instructions = (ImageView) title_Header.findViewById(R.id.instructions);
        instructions.setVisibility(View.GONE);
        header_iv_logo.setBackgroundResource(R.drawable.back_nn);

        header_origin = (TextView) title_Header.findViewById(R.id.header_origin);

        // The title is the text Utils.trainType returns for the type code, followed directly by
        // the train code.
        String type = Utils.trainType(trainInfoModel.getTrain_Type());
        header_origin.setText(""+type+trainInfoModel.getTrain_Code());

        header_destination = (TextView) title_Header.findViewById(R.id.header_destination);
        // Only the title is shown; the destination field is hidden.
        header_destination.setVisibility(View.GONE);
        header_iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Binds every row view, copies the route and times, wires all six buttons to onClick, then
     * fills the rows according to the train type.
     */
    public void init(){
        //1
        from_Station_Name = (TextView) findViewById(R.id.from_Station_Name);
        start_Time = (TextView) findViewById(R.id.start_Time);
        to_Station_Name= (TextView) findViewById(R.id.to_Station_Name);
        arrive_Time = (TextView) findViewById(R.id.arrive_Time);
        trainSeat = (TextView) findViewById(R.id.trainSeat);
        seatPrice = (TextView) findViewById(R.id.seatPrice);
        ticketNum = (TextView) findViewById(R.id.ticketNum);
        zhang = (TextView) findViewById(R.id.zhang);
        reservation = (Button) findViewById(R.id.reservation);
       //2
        trainSeatOne = (TextView) findViewById(R.id.trainSeatOne);
        seatPriceOne = (TextView) findViewById(R.id.seatPriceOne);
        ticketNumOne = (TextView) findViewById(R.id.ticketNumOne);
        zhangOne = (TextView) findViewById(R.id.zhangOne);
        reservationOne = (Button) findViewById(R.id.reservationOne);
        //3
        trainSeatTwo = (TextView) findViewById(R.id.trainSeatTwo);
        seatPriceTwo = (TextView) findViewById(R.id.seatPriceTwo);
        ticketNumTwo = (TextView) findViewById(R.id.ticketNumTwo);
        zhangTwo = (TextView) findViewById(R.id.zhangTwo);
        reservationTwo = (Button) findViewById(R.id.reservationTwo);
        //4
        trainSeatThree = (TextView) findViewById(R.id.trainSeatThree);
        seatPriceThree = (TextView) findViewById(R.id.seatPriceThree);
        ticketNumThree = (TextView) findViewById(R.id.ticketNumThree);
        zhangThree = (TextView) findViewById(R.id.zhangThree);
        reservationThree = (Button) findViewById(R.id.reservationThree);
        //显示
        trainLint = (LinearLayout) findViewById(R.id.trainLint);
        seatPriceFour = (TextView) findViewById(R.id.seatPriceFour);
        ticketNumFour = (TextView) findViewById(R.id.ticketNumFour);
        zhangFour = (TextView) findViewById(R.id.zhangFour);
        reservationFour = (Button) findViewById(R.id.reservationFour);
        trainLinf = (LinearLayout) findViewById(R.id.trainLinf);
        seatPriceFive = (TextView) findViewById(R.id.seatPriceFive);
        ticketNumFive = (TextView) findViewById(R.id.ticketNumFive);
        zhangFive = (TextView) findViewById(R.id.zhangFive);
        reservationFive = (Button) findViewById(R.id.reservationFive);
        from_Station_Name.setText(trainInfoModel.getFrom_Station_Name());
        start_Time.setText(trainInfoModel.getStart_Time());
        to_Station_Name.setText(trainInfoModel.getTo_Station_Name());
        arrive_Time.setText(trainInfoModel.getArrive_Time());
        // All six buttons are wired here. A row with no tickets is blocked later in init by
        // setClickable(false).
        reservation.setOnClickListener(this);
        reservationOne.setOnClickListener(this);
        reservationTwo.setOnClickListener(this);
        reservationThree.setOnClickListener(this);
        reservationFour.setOnClickListener(this);
        reservationFive.setOnClickListener(this);
        // Only the exact strings "D" or "G" take the four-row layout; any other value, including
        // lowercase, takes the six-row branch. The type must be non-null here, since equals is
        // called on it.
        if(trainInfoModel.getTrain_Type().equals("D")||trainInfoModel.getTrain_Type().equals("G")){
            trainSeat.setText("二等座");
            seatPrice.setText(trainInfoModel.getEdz_Price());
            num = trainInfoModel.getEdz_Num();
            // "0", "--" and "*" all mean no tickets: the row shows "无票", hides the count, gets the
            // tuo_five background and stops taking clicks. Any other string, such as "12", is
            // shown as the count, and the button gets tuo_three and is clickable. num must be
            // non-null for equals to run.
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhang.setText("无票");
                ticketNum.setVisibility(View.GONE);
                reservation.setBackgroundResource(R.drawable.tuo_five);
                reservation.setClickable(false);
            }else{
                ticketNum.setText(num);
                ticketNum.setVisibility(View.VISIBLE);
                reservation.setBackgroundResource(R.drawable.tuo_three);
                reservation.setClickable(true);
            }
            // The same sold-out test repeats for each row, each time with that row's own price and
            // count getters.
            trainSeatOne.setText("一等座");
            seatPriceOne.setText(trainInfoModel.getYdz_Price());
            num = trainInfoModel.getYdz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangOne.setText("无票");
                ticketNumOne.setVisibility(View.GONE);
                reservationOne.setBackgroundResource(R.drawable.tuo_five);
                reservationOne.setClickable(false);
            }else{
                ticketNumOne.setText(num);
                ticketNumOne.setVisibility(View.VISIBLE);
                reservationOne.setBackgroundResource(R.drawable.tuo_three);
                reservationOne.setClickable(true);
            }
            trainSeatTwo.setText("商务座");
            seatPriceTwo.setText(trainInfoModel.getSwz_Price());
            num = trainInfoModel.getSwz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangTwo.setText("无票");
                ticketNumTwo.setVisibility(View.GONE);
                reservationTwo.setBackgroundResource(R.drawable.tuo_five);
                reservationTwo.setClickable(false);
            }else{
                ticketNumTwo.setText(num);
                ticketNumTwo.setVisibility(View.VISIBLE);
                reservationTwo.setBackgroundResource(R.drawable.tuo_three);
                reservationTwo.setClickable(true);
            }
            // For these trains standing tickets are in row four, using the Wz price and count.
            trainSeatThree.setText("无座");
            seatPriceThree.setText(trainInfoModel.getWz_Price());
            num = trainInfoModel.getWz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangThree.setText("无票");
                ticketNumThree.setVisibility(View.GONE);
                reservationThree.setBackgroundResource(R.drawable.tuo_five);
                reservationThree.setClickable(false);
            }else{
                ticketNumThree.setText(num);
                ticketNumThree.setVisibility(View.VISIBLE);
                reservationThree.setBackgroundResource(R.drawable.tuo_three);
                reservationThree.setClickable(true);
            }
        }
        else{
            // The two extra rows are shown before they are filled, so the six-row layout appears
            // only for these types.
            trainLint.setVisibility(View.VISIBLE);
            trainLinf.setVisibility(View.VISIBLE);
            trainSeat.setText("硬座");
            seatPrice.setText(trainInfoModel.getYz_Price());
            num = trainInfoModel.getYz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhang.setText("无票");
                ticketNum.setVisibility(View.GONE);
                reservation.setBackgroundResource(R.drawable.tuo_five);
                reservation.setClickable(false);
            }else{
                ticketNum.setText(num);
                ticketNum.setVisibility(View.VISIBLE);
                reservation.setBackgroundResource(R.drawable.tuo_three);
                reservation.setClickable(true);
            }
            // Soft seat uses the Rz price and count in row two.
            trainSeatOne.setText("软座");
            seatPriceOne.setText(trainInfoModel.getRz_Price());
            num = trainInfoModel.getRz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangOne.setText("无票");
                ticketNumOne.setVisibility(View.GONE);
                reservationOne.setBackgroundResource(R.drawable.tuo_five);
                reservationOne.setClickable(false);
            }else{
                ticketNumOne.setText(num);
                ticketNumOne.setVisibility(View.VISIBLE);
                reservationOne.setBackgroundResource(R.drawable.tuo_three);
                reservationOne.setClickable(true);
            }
            // Here standing tickets move to row three, not row four as on D/G trains. onClick
            // reads the label from the view, so it matches whatever this method wrote.
            trainSeatTwo.setText("无座");
            seatPriceTwo.setText(trainInfoModel.getWz_Price());
            num = trainInfoModel.getWz_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangTwo.setText("无票");
                ticketNumTwo.setVisibility(View.GONE);
                reservationTwo.setBackgroundResource(R.drawable.tuo_five);
                reservationTwo.setClickable(false);
            }else{
                ticketNumTwo.setText(num);
                ticketNumTwo.setVisibility(View.VISIBLE);
                reservationTwo.setBackgroundResource(R.drawable.tuo_three);
                reservationTwo.setClickable(true);
            }
            // Row four holds the top soft sleeper, using the Gjrw price and count.
            trainSeatThree.setText("高级软卧");
            seatPriceThree.setText(trainInfoModel.getGjrw_Price());
            num = trainInfoModel.getGjrw_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangThree.setText("无票");
                ticketNumThree.setVisibility(View.GONE);
                reservationThree.setBackgroundResource(R.drawable.tuo_five);
                reservationThree.setClickable(false);
            }else{
                ticketNumThree.setText(num);
                ticketNumThree.setVisibility(View.VISIBLE);
                reservationThree.setBackgroundResource(R.drawable.tuo_three);
                reservationThree.setClickable(true);
            }
            // Row five (trainLint) takes the Rw price and count. Its label comes from onClick, not
            // from a view.
            seatPriceFour.setText(trainInfoModel.getRw_Price());
            num = trainInfoModel.getRw_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangFour.setText("无票");
                ticketNumFour.setVisibility(View.GONE);
                reservationFour.setBackgroundResource(R.drawable.tuo_five);
                reservationFour.setClickable(false);
            }else{
                ticketNumFour.setText(num);
                ticketNumFour.setVisibility(View.VISIBLE);
                reservationFour.setBackgroundResource(R.drawable.tuo_three);
                reservationFour.setClickable(true);
            }
            // Row six (trainLinf) takes the Yw price and count.
            seatPriceFive.setText(trainInfoModel.getYw_Price());
            num = trainInfoModel.getYw_Num();
            if(num.equals("0")||num.equals("--")||num.equals("*")){
                zhangFive.setText("无票");
                ticketNumFive.setVisibility(View.GONE);
                reservationFive.setBackgroundResource(R.drawable.tuo_five);
                reservationFive.setClickable(false);
            }else{
                ticketNumFive.setText(num);
                ticketNumFive.setVisibility(View.VISIBLE);
                reservationFive.setBackgroundResource(R.drawable.tuo_three);
                reservationFive.setClickable(true);
            }
        }
    }
    @Override
    public void onClick(View view) {
        trainOrder = new TrainOrder();
        trainOrder.setTrain_Start_Date(trainInfoModel.getTrain_Start_Date());
        trainOrder.setTo_Station_Name(trainInfoModel.getTo_Station_Name());
        trainOrder.setFrom_Station_Name(trainInfoModel.getFrom_Station_Name());
        trainOrder.setTo_Station_Code(trainInfoModel.getTo_Station_Code());
        trainOrder.setFrom_Station_Code(trainInfoModel.getFrom_Station_Code());
        trainOrder.setTrain_Type(trainInfoModel.getTrain_Type());
        trainOrder.setTrain_Code(trainInfoModel.getTrain_Code());
        trainOrder.setArrive_Time(trainInfoModel.getArrive_Time());
        trainOrder.setStart_Time(trainInfoModel.getStart_Time());
        // For rows one to four, the seat type and price are read back from the views init filled.
        // For a non-D/G train, reservationTwo therefore yields "无座" with the Wz price.
        switch (view.getId()){
            case R.id.reservation:
                trainOrder.setSeatType(trainSeat.getText().toString());
                // The price is passed on exactly as displayed, which is the raw string from the
                // model getter.
                trainOrder.setSeatPrice(seatPrice.getText().toString());
                break;
            case R.id.reservationOne:
                trainOrder.setSeatType(trainSeatOne.getText().toString());
                trainOrder.setSeatPrice(seatPriceOne.getText().toString());
                break;
            case R.id.reservationTwo:
                trainOrder.setSeatType(trainSeatTwo.getText().toString());
                trainOrder.setSeatPrice(seatPriceTwo.getText().toString());
                break;
            case R.id.reservationThree:
                trainOrder.setSeatType(trainSeatThree.getText().toString());
                trainOrder.setSeatPrice(seatPriceThree.getText().toString());
                break;
            case R.id.reservationFour:
                // This fixed label matches the row whose price came from getRw_Price.
                trainOrder.setSeatType("软卧");
                trainOrder.setSeatPrice(seatPriceFour.getText().toString());
                break;
            case R.id.reservationFive:
                // This fixed label matches the row whose price came from getYw_Price.
                trainOrder.setSeatType("硬卧");
                trainOrder.setSeatPrice(seatPriceFive.getText().toString());
                break;
        }
        // The order travels as an intent extra under the key "trainOrder". This activity stays
        // underneath, so going back returns to the seat list.
        Intent intent = new Intent(ConfirmTrainInformation.this, SubmitTrainInfo.class);
        intent.putExtra("trainOrder", trainOrder);
        startActivity(intent);
    }
}
