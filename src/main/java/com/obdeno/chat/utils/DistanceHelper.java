/*
 * Computes the surface distance between two longitude/latitude points on a sphere and renders it
 * as a metre or kilometre string. Degrees become radians and then colatitudes, each point becomes
 * Cartesian coordinates, the chord between the points becomes a central angle and an arc length,
 * and formatDistance formats the metres.
 */
package com.obdeno.chat.utils;

import java.text.NumberFormat;

public class DistanceHelper {
	private static final double EARTH_RADIUS = 6378137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	 public static String LantitudeLongitudeDist(double lon1, double lat1,
	            double lon2, double lat2) {

			/**
			 *将经纬度看成是以地球球心为原点，起点与终点的连线与赤道的夹角
			 *先将经纬度的角度转换成弧度
			 *Θ=经度（或纬度）×π÷180
			 */
			
			double radLat1 = rad(lat1);
			double radLat2 = rad(lat2);
			double radLon1 = rad(lon1);
			double radLon2 = rad(lon2);
			
			/**
			 * 将x轴定向与地轴的地心到起点的连线Z轴定向于地轴
			 * X=Rcosθ×sin∮
			 * Y=Rsinθ×sin∮
			 * Z=Rcos∮
			 * R为地球半径
			 * ∮=90°-纬度×π/180
			 */
			
			//将纬度（αo）转换位余纬(∮o)
			
			if(radLat1<0) {
				// Both branches give π/2 minus the signed latitude, so 30° becomes 60° and −30°
				// becomes 120°.
				radLat1 = Math.PI/2 + Math.abs(radLat1);
			} else {
				radLat1 = Math.PI/2 - Math.abs(radLat1);
			}
			if(radLon1 < 0) {
				// Maps a negative longitude into 0..2π, for example −90° to 270°, which leaves its
				// cos and sin unchanged.
				radLon1 = Math.PI*2 - Math.abs(radLon1);
			}
			if(radLat2<0) {
				radLat2 = Math.PI/2 + Math.abs(radLat2);
			} else {
				radLat2 = Math.PI/2 - Math.abs(radLat2);
			}
			if(radLon2 < 0) {
				radLon2 = Math.PI*2 - Math.abs(radLon2);
			}
			
			
			//将经纬度转换成空间直角坐标系（右手坐标系）中的坐标
			double aX = EARTH_RADIUS*Math.cos(radLon1)*Math.sin(radLat1);
			double aY = EARTH_RADIUS*Math.sin(radLon1)*Math.sin(radLat1);
			double aZ = EARTH_RADIUS*Math.cos(radLat1);
			
			double bX = EARTH_RADIUS*Math.cos(radLon2)*Math.sin(radLat2);
			double bY = EARTH_RADIUS*Math.sin(radLon2)*Math.sin(radLat2);
			double bZ = EARTH_RADIUS*Math.cos(radLat2);
			
			//利用两点坐标，求距离AB
			double dist = Math.sqrt((aX - bX)*(aX -bX) + (aY - bY)*(aY - bY) + (aZ - bZ)*(aZ - bZ));
			// 由弦长求球心角，再换算成弧长
			double sita = Math.acos((2*EARTH_RADIUS*EARTH_RADIUS - dist*dist)/(2*EARTH_RADIUS*EARTH_RADIUS));
			dist = EARTH_RADIUS * sita;
			System.out.println("LantitudeLongitudeDist:"+lon1+"|"+lat1+"||"+lon2+"|"+lat2+"|||||||"+dist);
	        return formatDistance(dist);
	  }

	 /**
	  * Above 1000 m it gives kilometres with at most one decimal (2345.6 gives "2.3Km"), between 1
	  * and 1000 m it gives metres with at most two decimals (523.456 gives "523.46m"), and any
	  * other value keeps "0.0Km".
	  */
	 private static String formatDistance(double dist){
		 String d = "0.0Km";
		 NumberFormat ddf1 = NumberFormat.getNumberInstance();
			if(dist>1000){
				ddf1.setMaximumFractionDigits(1);
				 String s =ddf1.format(dist/1000);
				d = String.valueOf(s)+"Km"; 
			}else if(dist<1000 && dist>1){
				ddf1.setMaximumFractionDigits(2);
				String s =ddf1.format(dist);
				d = String.valueOf(s)+"m";
			}
		 return d;
	 }
}
