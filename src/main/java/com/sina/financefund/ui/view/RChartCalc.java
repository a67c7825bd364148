/*
 * Converts an angle in degrees to a point on a circle and stores it in posX and posY, which the
 * getters read afterwards. CalcArcEndPointXY must therefore run before the getters. Because y is
 * added for angles below 180, 90 degrees lands below the centre, which matches clockwise angles in
 * screen coordinates where y grows downward. Each quadrant branch reduces the angle to an acute
 * one and applies the signs; exact axis angles are set directly.
 */
package com.sina.financefund.ui.view;

public class RChartCalc {
    private float posX = 0;
    private float posY = 0;

    //计算指定角度在圆周上的xy坐标
    public void CalcArcEndPointXY(float cirX, float cirY, float cirRadius, float arcAngle)
    {
        //将角度转换为弧度
        float arcHudoc=(float) (arcAngle*Math.PI/180);

        if(arcAngle<90){
            posX = cirX+(float)Math.cos(arcHudoc)*cirRadius;
            // For a centre at (100,100), radius 50 and 30 degrees, the point is about (143.3,
            // 125).
            posY = cirY +(float)Math.sin(arcHudoc)*cirRadius;
        }else if(arcAngle==90){
            posX = cirX;
            posY = cirY+cirRadius;
        }else if(arcAngle>90&&arcAngle<180){
            arcHudoc = (float) ((180-arcAngle)*Math.PI/180);
            posX = cirX-(float)Math.cos(arcHudoc)*cirRadius;
            posY = cirY + (float)Math.sin(arcHudoc)*cirRadius;


        }else if(arcAngle==180){
            posX = cirX-cirRadius;
            posY = cirY;

        }else if(arcAngle>180&&arcAngle<270){
            arcHudoc = (float) ((arcAngle-180)*Math.PI/180);
            posX = cirX-(float)Math.cos(arcHudoc)*cirRadius;
            posY = cirY-(float)Math.sin(arcHudoc)*cirRadius;

        }else if(arcAngle==270){
            posX = cirX;
            posY = cirY-cirRadius;

        }else{
            // Covers everything not matched above, including angles from 270 to 360; for 300
            // degrees the reduced angle is 60, giving (cx+25, cy-43.3) with radius 50.
            arcHudoc = (float) ((360-arcAngle)*Math.PI/180);
            posX = cirX+(float)Math.cos(arcHudoc)*cirRadius;
            posY = cirY-(float)Math.sin(arcHudoc)*cirRadius;
        }
    }

    public  float getPosX(){
        return posX;
    }

    public float getPosY(){
        return posY;
    }
}
