/*
 * Draws a road overlay made of a trapezoid and a column of upward-pointing chevrons that flow from
 * the trapezoid's top toward its bottom. srInfo decides whether the trapezoid is filled, drawn as
 * two gradient side lines, or left out. updateViewData turns the fractional corners in SRLoadData
 * into pixels, using the view size saved in onSizeChanged, then updates the pressing-state
 * gradient and the chevron count and advances the animation by one step. Each refreshView call
 * moves translateTriangleNum one step and invalidates, and onDraw uses that step to offset,
 * lengthen and fade the chevrons, so the caller must keep calling refreshView to animate.
 * setSRInfo picks the color scheme.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.Map;

public class CarRoadView extends View {
    private final static String TAG          = "CardRoadView";
    /**
     * The unsuffixed corner fields hold the vertices of the chevron being drawn, written by
     * setTriangleData; the DivideWidth/DivideHeight fields hold the trapezoid corners in pixels.
     */
    private float               leftTopX;
    private float               leftTopXDivideWidth;                                  //左上角的X坐标
    private float               leftTopY;
    private float               leftTopYDivideHeight;                                 //左上角的Y坐标
    private float               rightTopX;
    private float               rightTopXDivideWidth;                                 //右上角的X坐标
    private float               rightTopY;
    private float               rightTopYDivideHeight;                                //右上角的Y坐标
    private float               rightBottomX;
    private float               rightBottomXDivideWidth;                              //右下角的X坐标
    private float               rightBottomY;
    private float               rightBottomYDivideHeight;                           //右下角的Y坐标
    private float               leftBottomX;
    private float               leftBottomXDivideWidth;                               //左下角的X坐标
    private float               leftBottomY;
    private float               leftBottomYDivideHeight;                            //左下角的Y坐标
    /**
     * The middle points are the chevron's outer and inner apex; the bottom one sits
     * triangleDistance below the top one, which sets the chevron's thickness.
     */
    private float               middleTopX;
    private float               middleTopY;
    private float               middleBottomX;
    private float               middleBottomY;
    /**
     * Six hex digits RRGGBB without '#'; setTriangletransparent puts an "#AA" alpha string from
     * mapsColor in front of it before parsing.
     */
    private String              triangleColor     = "FED27D";                             //三角形的颜色
    private String              trapezoidColor    = "#4d03274C";                      //梯形的颜色
    /**
     * Four stops going from transparent to opaque and back, so each side line is brightest in its
     * middle.
     */
    private int[]               linearGradientColors={Color.parseColor("#0000f6ff"),Color.parseColor("#FF00f6ff"),Color.parseColor("#FF00f6ff"),Color.parseColor("#0000f6ff")};
    private float               currentAngle;
    private SRLoadData          data;
    private float               trapezoidHeight;
    private Path                trapezoidPath;
    /**
     * Stays 0 until setTriangleNum sees a height change of more than 20 px; onDraw draws nothing
     * while it is below 2.
     */
    private int                 triangleNum;                                                  //三角形的个数
    private float               maxAngle           = 180;
    private float               triangleAngle      = 18;                               //角和中间点的角度
    private float               triangleDistance   = 6;                                     //此处是距离底边的距离  此属性用来改变三角形的高度
    private Paint               trapezoidPaint;
    /**
     * Starts at 0, which matches the solid paint built in init, so a first state of 0 changes
     * nothing.
     */
    private int                 pressingState;
    private float               triangleMove;                                              //三角形在梯形区域移动
    private int                 screenWith;
    private int                 screenHigh;
    private Paint               trianglePaint;
    private Paint               roadLinePaint;                                     //梯形左右两边的直线画笔
    private Path                trianglePath;
    private boolean             isDataOk           = false;
    private Shader              mShader;
    /**
     * Animation step; once refreshView has run it stays in 1..translateMax, and it is 0 only
     * before the first call.
     */
    private int                 translateTriangleNum=0;
    private int                 translateMax=10;                                           //动画一个周期分成的步数
    /**
     * Maps a chevron index to an alpha prefix such as "#33"; lower indices, nearer the top, are
     * more transparent.
     */
    private Map<Integer, String> mapsColor         = new HashMap<>();
    /**
     * The initial value matches no case in drawTrapezoid, so no trapezoid or side lines are drawn
     * until setSRInfo sets 0, 2, 3 or 4.
     */
    private int                 srInfo             = -200;

    public CarRoadView(Context context) {
        super(context);
        init(context);
    }

    public CarRoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarRoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 此方法画梯形
     *
     * @param canvas 画布
     */
    private void drawTrapezoid(Canvas canvas) {
        // Case 0 fills the quadrilateral, and cases 2 to 4 draw only its left and right edges; any
        // other value draws no background, but the chevrons still appear.
        switch (srInfo) {
            case 0:
                if (trapezoidPath == null) {
                    trapezoidPath = new Path();
                }
                trapezoidPath.reset();                                           //清空路径，否则每次效果都叠加。这是必须的步骤
                trapezoidPath.moveTo(leftTopXDivideWidth, leftTopYDivideHeight);
                trapezoidPath.lineTo(leftBottomXDivideWidth, leftBottomYDivideHeight);
                trapezoidPath.lineTo(rightBottomXDivideWidth, rightBottomYDivideHeight);
                trapezoidPath.lineTo(rightTopXDivideWidth, rightTopYDivideHeight);
                trapezoidPath.close();
                canvas.drawPath(trapezoidPath, trapezoidPaint);
                break;
            // A new gradient is built along each edge on every draw, so its stops follow the
            // current corners.
            case 2:
            case 3:
            case 4:
                //先绘制左侧线
                roadLinePaint.setShader(new LinearGradient(leftTopXDivideWidth, leftTopYDivideHeight, leftBottomXDivideWidth, leftBottomYDivideHeight, linearGradientColors, null, Shader.TileMode.MIRROR));
                canvas.drawLine(leftTopXDivideWidth, leftTopYDivideHeight, leftBottomXDivideWidth, leftBottomYDivideHeight, roadLinePaint);
                //绘制右侧线
                roadLinePaint.setShader(new LinearGradient(rightBottomXDivideWidth, rightBottomYDivideHeight, rightTopXDivideWidth, rightTopYDivideHeight, linearGradientColors, null, Shader.TileMode.MIRROR));
                canvas.drawLine(rightBottomXDivideWidth, rightBottomYDivideHeight, rightTopXDivideWidth, rightTopYDivideHeight, roadLinePaint);
                break;
        }
    }

    /**
     * 此方法画三角形
     *
     * @param canvas 画布
     */
    private void drawTriangle(Canvas canvas) {
        if (trianglePath == null) {
            trianglePath = new Path();
        }
        trianglePath.reset();                                           //清空路径，否则每次效果都叠加。这是必须的步骤
        // Traces the chevron outline: from the apex down the left arm's upper edge, back along its
        // lower edge to the inner apex, then out along the right arm; close() joins the right
        // arm's top back to the apex.
        trianglePath.moveTo(middleTopX, middleTopY);
        trianglePath.lineTo(leftTopX, leftTopY);
        trianglePath.lineTo(leftBottomX, leftBottomY);
        trianglePath.lineTo(middleBottomX, middleBottomY);
        trianglePath.lineTo(rightBottomX, rightBottomY);
        trianglePath.lineTo(rightTopX, rightTopY);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }

    /**
     * 此方法初始化画笔
     *
     * @param context
     */
    private void init(Context context) {
        //初始化梯形画笔
        trapezoidPaint = new Paint();
        trapezoidPaint.setColor(Color.parseColor(trapezoidColor));
        trapezoidPaint.setStyle(Paint.Style.FILL);
        trapezoidPaint.setAntiAlias(true);                 //去掉锯齿
        //初始化三角形画笔
        trianglePaint = new Paint();
        trianglePaint.setColor(Color.parseColor("#00f6ff"));
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setAntiAlias(true);                 //去掉锯齿
        //初始化梯形左右两边直线画笔
        roadLinePaint = new Paint();
        roadLinePaint.setColor(Color.parseColor("#00f6ff"));
        roadLinePaint.setStyle(Paint.Style.STROKE);
        roadLinePaint.setAntiAlias(true);                 //去掉锯齿
        roadLinePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
        // Replaces the field's initial 6 with 2dp; this is both the chevron thickness and the
        // extra spread of its bottom corners.
        triangleDistance = DisplayUtils.dip2px(getContext(), 2);
    }

    /**
     * 此方法设置渐变色
     *
     * @param pressingState 按压状态
     */
    private void setShader(int pressingState) {
        // Nothing is rebuilt while the state stays the same, so the gradient keeps the corner
        // positions from the call that changed the state.
        if(this.pressingState != pressingState) {
            this.pressingState  = pressingState;
            // State 1 runs red from strong at the bottom-left corner to faint at the bottom-right,
            // state 2 reverses it, and any other state goes back to the solid trapezoidColor;
            // reset() clears the previous shader first.
            if (pressingState == 1) {
                trapezoidPaint.reset();
                trapezoidPaint.setStyle(Paint.Style.FILL);
                trapezoidPaint.setAntiAlias(true);
                mShader = new LinearGradient(leftBottomXDivideWidth, leftBottomYDivideHeight, rightBottomXDivideWidth, rightBottomYDivideHeight, new int[]{Color.parseColor("#aaff0000"), Color.parseColor("#22ff0000")}, new float[]{0.1f, 1},
                        Shader.TileMode.CLAMP);
                trapezoidPaint.setShader(mShader);
            } else if (pressingState == 2) {
                trapezoidPaint.reset();
                trapezoidPaint.setStyle(Paint.Style.FILL);
                trapezoidPaint.setAntiAlias(true);
                mShader = new LinearGradient(leftBottomXDivideWidth, leftBottomYDivideHeight, rightBottomXDivideWidth, rightBottomYDivideHeight, new int[]{Color.parseColor("#22ff0000"), Color.parseColor("#aaff0000")}, new float[]{0.1f, 1},
                        Shader.TileMode.CLAMP);
                trapezoidPaint.setShader(mShader);
            } else {
                trapezoidPaint.reset();
                trapezoidPaint.setColor(Color.parseColor(trapezoidColor));
                trapezoidPaint.setStyle(Paint.Style.FILL);
                trapezoidPaint.setAntiAlias(true);
            }
        }
    }

    /**
     * 此方法设置三角形数据
     * @param i              标识现在的第几个三角形
     * @param rotateAngle    车的角度
     * @param triangleMove   三角形移动距离
     */
    private void setTriangleData(int i,float rotateAngle,float triangleMove) {
        setTriangletransparent(i);                    //此方法是改变三角形的透明度
        // dy is the top edge shifted by the shared animation offset; height then places chevron i
        // at i/triangleNum of the trapezoid height.
        float dy  = leftTopYDivideHeight + triangleMove;
        float dx = 0;                                                         //此处是距离底边的距离  此属性用来改变三角形的位置
        float height = trapezoidHeight*(i)/triangleNum;                      //三角形移动步骤
        float angle = triangleAngle;
        float angle_r = triangleAngle;
        // The arm base length is a quarter of the top edge width, clamped between width/32 and
        // width/24 (integer divisions). Example: a view width of 720 gives limits of 22 and 30, so
        // a 200 px top edge yields 50, which is clamped to 30.
        float distance = (rightTopXDivideWidth - leftTopXDivideWidth)/4;
        //其实这就2个值
        if(distance <= getWidth()/32){
            distance = getWidth()/32;
        }
        if(distance >= getWidth()/24){
            distance = getWidth()/24;
        }
        float triangleWidth = distance/triangleNum;
        // Arm length grows by one triangleWidth per index, plus a fraction of one over the
        // animation cycle, so lower chevrons are wider. Example: distance 30 with 5 chevrons gives
        // triangleWidth 6; at step 5 of 10 with i=2, r = 15 + 3 + 12 = 30, so x is about 28.5 and
        // y about 9.3 at 18 degrees.
        float r = distance/2 + ((float)translateTriangleNum/(float)translateMax*triangleWidth + triangleWidth*(i));

        float y =(float)(r* Math.sin(Math.toRadians(angle)));
        float x =(float)(r* Math.cos(Math.toRadians(angle)));

        float y_r =(float)(r* Math.sin(Math.toRadians(angle_r)));
        float x_r =(float)(r* Math.cos(Math.toRadians(angle_r)));

        // dx is zero, so every apex sits at the horizontal middle of the top edge; each apex is
        // lifted 6dp above its slot.
        middleTopX = leftTopXDivideWidth + (rightTopXDivideWidth - leftTopXDivideWidth)/2 - dx * ((float) triangleNum /2 -i) ;
        // sin(0) is zero, so the inner apex sits straight below the outer one, triangleDistance
        // deeper.
        middleBottomX = middleTopX + triangleDistance * (float) Math.sin(Math.toRadians(0));
        middleTopY = dy + height -DisplayUtils.dip2px(getContext(), 6 );
        middleBottomY = middleTopY + triangleDistance-triangleDistance*(float)Math.sin(Math.toRadians(Math.abs(0f)));

        // The arm ends move out by x and down by y, so the apex is the highest point; the bottom
        // corners go a further triangleDistance/2 plus 1dp outward and 1dp down, so the arms keep
        // their thickness.
        leftTopX = middleTopX -x;
        leftBottomX = middleBottomX -x - triangleDistance/2 -DisplayUtils.dip2px(getContext(), 1);
        leftTopY = middleTopY + y;
        leftBottomY = middleBottomY + y + DisplayUtils.dip2px(getContext(), 1);

        rightTopX = middleTopX +x_r;
        rightBottomX = middleBottomX +x_r + triangleDistance/2  + DisplayUtils.dip2px(getContext(), 1);
        rightTopY = middleTopY + y_r;
        rightBottomY = middleBottomY + y_r + DisplayUtils.dip2px(getContext(), 1);

    }

    /**
     * 如果梯形的高度变动了就调用此方法改变三角形的个数
     */
    private void setTriangleNum(){
        float height = leftBottomYDivideHeight - leftTopYDivideHeight;
        //我觉得此20的差值代表值的大小 ，有这么大，梯形高度才发生变化
        if(trapezoidHeight != height && Math.abs(trapezoidHeight - height) > 20){
            trapezoidHeight = height;
            // The thresholds are twelfths of the view height: above 4/12 gives 6, above 2/12 gives
            // 5, above 1/12 gives 3, and anything lower gives 2.
            if(height > screenHigh*4f/12){
                triangleNum = 6;
            }else if(height > screenHigh*3f/12){
                triangleNum = 5;
            }else if(height > screenHigh*2f/12){
                triangleNum = 5;
            }else if(height > screenHigh*1f/12){
                triangleNum = 3;
            }else{
                triangleNum = 2;
            }
        }
        // Alpha rises linearly with the index. Example: 5 chevrons give 51, 102, 153, 204 and 255,
        // stored as "#33", "#66", "#99", "#cc" and "#ff"; a single hex digit is padded so every
        // prefix has two digits.
        for(int i = 0; i < triangleNum; i++){
            int r = (int)((float)(i+1)/(float)triangleNum * 255);
            String  color = Integer.toHexString(r & 0xFF);
            if (color.length() == 1) {
                color = "0" + color;
            }
            mapsColor.put(i, "#" + color);
        }
    }

    /**此方法设置三角形的透明度
     *
     * @param index   标识这是第几个三角形
     */
    private void setTriangletransparent(int index){
        // Once the step passes the chevron count, the last chevron fades out by borrowing a lower
        // index's alpha. Example: with 5 chevrons at step 8, pos = (int)(4 - 3.2) = 0, giving
        // "#33"; at step 6, pos is 1.
        if(index == mapsColor.size()-1){
            if(triangleNum < translateTriangleNum){
                int pos = (int)(triangleNum -1 - (float)(triangleNum -1)*translateTriangleNum/translateMax);
                trianglePaint.setColor(Color.parseColor(mapsColor.get(pos)+triangleColor));
            }else {
                trianglePaint.setColor(Color.parseColor(mapsColor.get(index) + triangleColor));
            }
        }else if(index == 0){
            // The first chevron fades in, with its alpha scaled by step/translateMax. Example:
            // alpha 0x33 = 51 at step 3 gives 15, written as "#0f".
            String alphaHex = mapsColor.get(0).substring(1, 3);
            int Alpha_Int = Integer.parseInt(alphaHex, 16);
            int Alpha_New = (int)((float)Alpha_Int*translateTriangleNum/translateMax);
            String str_transparent = Integer.toHexString(Alpha_New);
            String color = "";
            if(Alpha_New < 16) {                             //十进制值小16的透明度值十六进制为1位，转换为字符长度不全2位数。赋色的时候，会发生异常而程序崩溃
                color = "#0" + str_transparent;
            }else{
                color = "#" + str_transparent;
            }
            trianglePaint.setColor(Color.parseColor(color+triangleColor));
        }else {
            trianglePaint.setColor(Color.parseColor(mapsColor.get(index) + triangleColor));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(data == null){
            return;
        }
        if(triangleNum < 2){
            return;
        }
        // Drawing is skipped while these corners are exactly zero, which happens when
        // updateViewData ran before layout; onSizeChanged recomputes them.
        if(leftTopXDivideWidth == 0 || leftBottomXDivideWidth == 0 || rightTopXDivideWidth == 0 || rightTopYDivideHeight == 0){
            return;
        }
        drawTrapezoid(canvas);                                                      //画梯形
        // Shared downward offset, equal to one chevron spacing times (step - 1)/translateMax. Over
        // steps 1 to 10 each chevron moves 0 to 0.9 of a spacing; the wrap back to 1 returns them
        // while the first fades in and the last fades out. Example: height 300 with 5 chevrons at
        // step 6 gives 60 × 0.5 = 30 px.
        triangleMove = trapezoidHeight/triangleNum*((float)(translateTriangleNum -1)/translateMax);          //此处计算移动距离是根据梯形的高度除以 三角形个数即可以得知三角形的移动距离。
        // Each pass overwrites the shared vertex fields and the paint color, so setTriangleData
        // must run right before drawTriangle.
        for (int i = 0; i < triangleNum; i++) {
            setTriangleData(i,currentAngle,triangleMove);                                                                            //设置三角形的状态值
            drawTriangle(canvas);
        }

    }

    /**
     * 当view的大小改变时回调的接口
     *
     * @param w
     * @param h       改变后的高度
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWith = w;
        screenHigh = h;
        // Rescales the stored fractional corners to the new size; with no data yet this only
        // invalidates.
        updateViewData(data, currentAngle);
    }
    /**
     * 此方法调用invalidate 刷新界面
     */
    public void refreshView() {
        //三角形的及其动画，三角形在梯形里面的总移动方向是从上到下
        translateTriangleNum++;
        // Wraps to 1 rather than 0, so the steps run from 1 to translateMax.
        if(translateTriangleNum > translateMax) {                                           //此处只是记录所有三角形的移动数，不是单个三角形的移动，单个三角形的移动就是在初始值的基础根据此值要可，以此值也是所有三角形的移动距离
            translateTriangleNum = 1;
        }
        invalidate();
    }

    /**
     *此方法设置srInfo 属性
     *
     * @param srInfo
     */
    public void setSRInfo(int srInfo) {
        // Case 1 changes only the triangle and trapezoid colors; linearGradientColors keeps
        // whatever an earlier call set. The default case reads colors from resources, and
        // substring(3) drops "#" and two alpha digits, so the primary color string must be in
        // "#AARRGGBB" form for triangleColor to end up as six digits.
        this.srInfo = srInfo;
        switch (srInfo) {
            case 1:
                triangleColor = "FED27D";                                              //三角形的颜色
                trapezoidColor ="#4d03274C";
                break;
            case 4:
                triangleColor = "FFFC13";                   //三角形的颜色
                trapezoidColor = "#FFFC13";                 //梯形的颜色
                linearGradientColors =new int[]{Color.parseColor("#00FFFC13"),Color.parseColor("#FFFFFC13"),Color.parseColor("#FFFFFC13"),Color.parseColor("#00FFFC13")};
                break;
            default:
                triangleColor = getResources().getString(R.string.color_sr_classic_primary).substring(3);   //三角形的颜色
                trapezoidColor = getResources().getString(R.string.color_trapezoid);                              //梯形的颜色
                linearGradientColors =new int[]{Color.parseColor(getResources().getString(R.string.color_sr_classic_tertiary)),Color.parseColor(getResources().getString(R.string.color_sr_classic_primary)),Color.parseColor(getResources().getString(R.string.color_sr_classic_primary)),Color.parseColor(getResources().getString(R.string.color_sr_classic_tertiary))};
                break;
        }
        // Applied at once; while setShader has put a pressing-state shader on the paint, that
        // shader fills the trapezoid instead of this color.
        trapezoidPaint.setColor(Color.parseColor(trapezoidColor));
    }
    /**
     * 更新view所有数据 此方法不实时更新触发 根据设备返回的值更新触发
     * @param data
     * @param rotate 角度
     */
    public void updateViewData(SRLoadData data, float rotate) {
        // Stored before the null check, so passing null clears the overlay because onDraw then
        // returns at once.
        this.data  = data ;
        if(data == null){
            invalidate();
            return;
        }
        this.currentAngle = rotate;
        // The data gives corners as fractions of the view size; before onSizeChanged the size is
        // 0, so every corner becomes 0. The corners must be set first because setShader and
        // setTriangleNum read them.
        this.leftTopXDivideWidth = (screenWith) * data.getLeftTopXDivideWidth() ;
        this.leftTopYDivideHeight =  screenHigh * data.getLeftTopYDivideHeight();
        this.leftBottomXDivideWidth = screenWith * data.getLeftBottomXDivideWidth();
        this.leftBottomYDivideHeight =  screenHigh * data.getLeftBottomYDivideHeight();
        this.rightTopXDivideWidth = screenWith * data.getRightTopXDivideWidth();
        this.rightTopYDivideHeight =  screenHigh * data.getRightTopYDivideHeight();
        this.rightBottomXDivideWidth = screenWith * data.getRightBottomXDivideWidth();
        this.rightBottomYDivideHeight =  screenHigh * data.getRightBottomYDivideHeight();
        //更新渐变颜色
        setShader(data.getPressingState());
        //更新三角形个数
        setTriangleNum();
        //刷新界面
        refreshView();
    }
}
