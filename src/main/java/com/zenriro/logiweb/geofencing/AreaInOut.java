package com.zenriro.logiweb.geofencing;

import com.zenriro.common.util.Translator;
import com.zenriro.common.util.UserException;
import com.zenriro.logiweb.api.geofencing.AreaIn;
import com.zenriro.logiweb.api.geofencing.AreaInByMap;
import com.zenriro.logiweb.api.geofencing.AreaKey;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.PolygonPointIn;
import com.zenriro.logiweb.api.geofencing.PolygonPointInByMap;

import org.apache.log4j.Logger;

/**
 * Keeps its own copies of the area fields. Each overridden setter writes both the copy and the
 * superclass, and the getters here read the copies.
 */
public class AreaInOut extends AreaIn {
	private static final long serialVersionUID = 1L;
	
	/**
	 * maximalni zoomCode mapy */
	public static final double MAX_FLOAT_ZOOMCODE = 18.0;

	/**
	 * velikost pixelu v metrech */
	public static final double PIXEL_SIZE = 0.00026458335;
	
	/**
	 * souradnice stredu mapy (Praha) v Mercatorove projekci */
	public static final double PRAGUE_MERCATOR_X = 1604500;
	public static final double PRAGUE_MERCATOR_Y = 6453000;
	
	/**
	 * polomer zeme v metrech */
	public static final double EARTH_RADIUS = 6370997;
	
	private static final Logger logger = Logger.getLogger(AreaInOut.class);
	
	private AreaKey key = null;
	
	/**
	 * polomer oblasti v pixelech */
	private int mapRadius = 0;
	
	/**
	 * polomer oblasti v kilometrech, vychozi hodnota je 100 metru */
	private double radiusKm = 0.1;
		
	/**
	 * body polygonu definujiciho oblast
	 */
	private PolygonPointIn[] polygonPoint = null;
	
	/**
	 * nazev oblasti */
	private String denotation = null;
	
	private int type = 0;
	
	/**
	 * zemepisna delka a zemepisna sirka */
	private double longitude = 0.0;
	
	private double latitude = 0.0;
	
	/**
	 * koeficient, kolik kilometru odpovida jednomu pixelu;
	 * -1 znamena nenastaveno */
	private float mapScalingCoefficient = -1;

	/**
	 * Order matters. radiusKm is set before setBothFromMapRadius while the coefficient is still
	 * -1, so the pixel radius is stored unchanged and the km radius is not recomputed. A null
	 * areaOut leaves all defaults.
	 */
	public AreaInOut(AreaOut areaOut) {
		if (areaOut!=null) {
			setKey(areaOut.getKey());
			setDenotation(areaOut.getDenotation());
			setType(areaOut.getType());
			setLongitude(areaOut.getLongitude());
			setLatitude(areaOut.getLatitude());
			setRadiusKm(areaOut.getRadiusKm());
			setBothFromMapRadius(areaOut.getMapRadius());
			
			// The coefficient stays -1 unless both radii are positive, which also avoids dividing
			// by zero. Example: 0.5 km over 25 pixels gives 0.02 km per pixel.
			if (getMapRadius()>0 && getRadiusKm()>0) {
				setMapScalingCoefficient((float)(getRadiusKm()/getMapRadius()));
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug(this.getClass()+" getMapRadius(): "+getMapRadius()+" getRadiusKm():"+getRadiusKm()+" mapScalingCoefficient: "+mapScalingCoefficient);
			}
			
			setMapPositionX(areaOut.getMapPositionX());
			setMapPositionY(areaOut.getMapPositionY());

			// Points are wrapped as PolygonPointInOut, which createAreaIn and createAreaInByMap
			// cast back to.
			if (areaOut.getPolygonPoint()!=null) {
				PolygonPointIn[] polygonPointIns = new PolygonPointIn[areaOut.getPolygonPoint().length];
				for (int i=0;i<areaOut.getPolygonPoint().length;i++) {
					polygonPointIns[i] = new PolygonPointInOut(areaOut.getPolygonPoint()[i]);
				}
				setPolygonPoint(polygonPointIns);
			}
		}
	}

	public AreaKey getKey() {
		return key;
	}

	public void setKey(AreaKey key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getRadiusKm() {
		return radiusKm;
	}

	/**
	 * Needs a key; with a null key this throws NullPointerException.
	 */
	public int getId() {
		return getKey().getId();
	}

	
	public int getMapPositionX() {
		return mapPositionX;
	}
	public void setMapPositionX(int mapPositionX) {
		this.mapPositionX = mapPositionX;
	}

	public int getMapPositionY() {
		return mapPositionY;
	}
	
	public void setMapPositionY(int mapPositionY) {
		this.mapPositionY = mapPositionY;
	}

	/**
	 * Copies the geographic fields only; pixel radius and map position are not carried over.
	 */
	public static  AreaIn createAreaIn(AreaInOut area) {
		AreaIn areaIn = new AreaIn();
		if (area!=null) {
			areaIn.setDenotation(area.getDenotation());
			areaIn.setType(area.getType());
			areaIn.setLongitude(area.getLongitude());
			areaIn.setLatitude(area.getLatitude());
			areaIn.setRadiusKm(area.getRadiusKm());
			if (area.getPolygonPoint()!=null) {
				PolygonPointIn[] polygonPointIns = new PolygonPointIn[area.getPolygonPoint().length];
				for (int i=0;i<area.getPolygonPoint().length;i++) {
					// Each point must be a PolygonPointInOut, as the constructor creates them, or
					// the cast fails.
					polygonPointIns[i] = PolygonPointInOut.crearePolygonPointIn((PolygonPointInOut)area.getPolygonPoint()[i]);
				}
				areaIn.setPolygonPoint(polygonPointIns);
			}			
		}
		return areaIn;
	}
	
	/**
	 * vytvori oblast zadanou pres mapu; polygon (typ 2) musi mit aspon 3 body
	 * @param area
	 * @return */
	public static  AreaInByMap createAreaInByMap(AreaInOut area) throws UserException {
		// Copies the map fields only: pixel radius and position, but not longitude, latitude or
		// radiusKm.
		AreaInByMap areaIn = new AreaInByMap();
		if (area != null) {
			areaIn.setDenotation(area.getDenotation());
			areaIn.setType(area.getType());
			areaIn.setMapRadius(area.getMapRadius());
			if (area.getPolygonPoint() != null) {
				// A null point array skips this check, while an empty or two-point array of type 2
				// is rejected.
				if (area.getType()==2 && area.getPolygonPoint().length<3) {
					throw new UserException(Translator.get("noPolygonPointRemark"));
				}
				PolygonPointInByMap[] polygonPointIns = new PolygonPointInByMap[area.getPolygonPoint().length];
				for (int i = 0; i < area.getPolygonPoint().length; i++) {
					polygonPointIns[i] = PolygonPointInOut.crearePolygonPointInByMap((PolygonPointInOut) area.getPolygonPoint()[i]);
				}
				areaIn.setPolygonPoint(polygonPointIns);
			}
			areaIn.setMapPositionX(area.getMapPositionX());
			areaIn.setMapPositionY(area.getMapPositionY());
		}
		return areaIn;
	}	
	
	/**
	 * vraci polomer oblasti v pixelech
	 * @return */
	public int getMapRadius() {
		return mapRadius;
	}
	
	/**
	 * nastavi pixelovy polomer a je-li znam koeficient, prepocita z nej polomer v km
	 * (minimalne 0.1 km) */
	public void setBothFromMapRadius(int mapRadius) {
		this.mapRadius = mapRadius;
		// With the coefficient unset (-1) only the pixel radius changes. Example with 0.02 km per
		// pixel: 50 pixels gives 1.0 km, while 3 pixels gives 0.06 km, which is raised to 0.1 km,
		// and the pixel radius is recomputed to 5.
		if (getMapScalingCoefficient()!=-1)	{
			double rKm =mapRadius*getMapScalingCoefficient();
			if (rKm<0.1) {
				rKm = 0.1;
				setRadiusKm(rKm);
				setMapRadius();
			}
			else {
				setRadiusKm(rKm);
			}
		}

	}
	
	/**
	 * vraci pomer mezi kilometry polomeru oblasti a pixelovym polomerem.
	 * UPOZORNENI tento pomer se meni se zoomem mapy! 
	 * @return */
	public float getMapScalingCoefficient() {
		return mapScalingCoefficient;
	}

	/** 
	 * nastavi pomer realna vzdalenost v km / pixel */
	public void setMapScalingCoefficient(float mapScalingCoefficient) {
		this.mapScalingCoefficient = mapScalingCoefficient;
		if (logger.isDebugEnabled()) {
			logger.debug(this.getClass()+" mapScalingCoefficient: "+mapScalingCoefficient+" getMapRadius(): "+getMapRadius()+" getRadiusKm():"+getRadiusKm());
		}
	}

	/** 
	 * nastavi pixelovy polomer; hodnoty nad 300 se nahradi hodnotou 20 */
	public void setMapRadius(int mapRadius) {
		// The limit is exclusive: 300 is kept, 301 becomes 20.
		this.mapRadius = (mapRadius>300) ? 20 : mapRadius;
	}
	
	/** 
	 * prepocita pixelovy polomer z polomeru v km a koeficientu mapScalingCoefficient */
	public void setMapRadius() {
		// Avoids dividing by zero. The cast truncates, so 0.1 km at 0.03 km per pixel gives 3
		// pixels.
		if (getMapScalingCoefficient()==0) {
			return;
		}
		setMapRadius((int)(getRadiusKm()/getMapScalingCoefficient()));
	}
	
	/**
	 * vypocita pocet pixelu na metr pro dany zoomCode;
	 * mimo rozsah 0..MAX_FLOAT_ZOOMCODE+0.1 vraci -1 */
	public double floatZoomCodeToPixelScale(double zoomCode) {
		// Pixels per meter = 10^(zoomCode/3 - 9) / PIXEL_SIZE. Example: zoomCode 18 gives 0.001 /
		// 0.00026458335, about 3.78, and zoomCode 15 gives about 0.378. The 0.1 margin lets values
		// slightly above 18 pass.
		return (zoomCode>=0 && zoomCode<=MAX_FLOAT_ZOOMCODE+0.1)?(1d/Math.pow(10, (9d-(zoomCode/3d))))/PIXEL_SIZE : -1d;
	}
	
	/**
	 * prepocita polomer v km na pixely pri danem zoomCode,
	 * s korekci na zemepisnou sirku oblasti (pokud neni 0)
	 * @param radiusInKm
	 * @param zoomCode
	 * @return */
	public double getRadiusInPixel(double radiusInKm, double zoomCode) {
		double radiusPixel = -1d;
		// cos(0) is 1, so both branches yield the same value and differ only in logging. Outside
		// the zoom range the scale is -1 and the result is negative.
		if (getLatitude()==0d) {
			radiusPixel = radiusInKm*1000d*floatZoomCodeToPixelScale(zoomCode);
			if (logger.isDebugEnabled()) {
				logger.debug(this.getClass()+"getRadiusInPixel: getLatitude()==0, radiusPixel: "+radiusPixel);
			}		
		}		
		else {
			// Dividing by cos(latitude) widens the radius away from the equator, as in Mercator.
			// Example: 0.1 km at zoomCode 18 is about 378 pixels at latitude 0 and about 756 at
			// latitude 60.
			radiusPixel = radiusInKm*1000d*floatZoomCodeToPixelScale(zoomCode)/Math.cos(Math.PI*getLatitude()/180d);
			if (logger.isDebugEnabled()) {
				logger.debug(this.getClass()+"getRadiusInPixel: radiusPixel: "+radiusPixel);
			}			
		}
		return radiusPixel;
	}

	/**
	 * prepocita polomer v pixelech na km pri danem zoomCode,
	 * s korekci na zemepisnou sirku oblasti (pokud neni 0)
	 * @param radiusPixel
	 * @param zoomCode
	 * @return */
	public double getRadiusInKm(double radiusPixel, double zoomCode) {
		double radiusInKm = -1d;
		
		if (floatZoomCodeToPixelScale(zoomCode)==0) {
			return radiusInKm;
		}
				
		if (getLatitude()==0d) {
			radiusInKm = radiusPixel/1000d/floatZoomCodeToPixelScale(zoomCode);
			if (logger.isDebugEnabled()) {
				logger.debug("getRadiusInKm: getLatitude()==0, radiusPixel: "+radiusPixel);
			}
		}
		else {
			// Inverse of getRadiusInPixel: 378 pixels at zoomCode 18 and latitude 0 give about 0.1
			// km.
			radiusInKm = radiusPixel/1000d/floatZoomCodeToPixelScale(zoomCode)*Math.cos(Math.PI*getLatitude()/180d);
			if (logger.isDebugEnabled()) {
				logger.debug("getRadiusInKm: radiusPixel: "+radiusPixel);
			}
		}
		return radiusInKm;
	}

	/**
	 * nastavi pixelovy polomer a koeficient z daneho polomeru v kilometrech */
	public void setRadiusFromZoomCode(double zoomCode) {
		// The over-300 rule applies to the pixel radius; the coefficient is taken from the radius
		// before truncation. Example: 0.1 km at zoomCode 15 and latitude 0 gives 37 pixels and
		// a coefficient of about 0.0026 (0.1 / 37.8).
		setMapRadius((int)getRadiusInPixel(getRadiusKm(), zoomCode));
		setMapScalingCoefficient((float)(getRadiusKm()/getRadiusInPixel(getRadiusKm(), zoomCode)));
	}
	
	public void setMapScalingCoefficient() {
		setMapScalingCoefficient((float)(getRadiusKm()/((double)getMapRadius())));
	}
	
	/**
	 * mapove souradnice stredu oblasti */
	private int mapPositionX = 0;
	private int mapPositionY = 0;
	
	/**
	 * nastavi polomer oblasti v kilometrech */
	@Override
	public void setRadiusKm(double radiusKm) {
		this.radiusKm = radiusKm;
		super.setRadiusKm(radiusKm);
	}

	public PolygonPointIn[] getPolygonPoint() {
		return polygonPoint;
	}

	@Override
	public void setPolygonPoint(PolygonPointIn[] polygonPointIn) {
		this.polygonPoint = polygonPointIn;
		super.setPolygonPoint(polygonPointIn);
	}

	public String getDenotation() {
		return denotation;
	}

	@Override
	public void setDenotation(String denotiation) {
		this.denotation = denotiation;
		super.setDenotation(denotiation);
	}
		

	@Override
	public void setType(int type) {
		this.type = type;
		super.setType(type);
	}

	@Override
	public void setLongitude(double longitude) {
		this.longitude = longitude;
		super.setLongitude(longitude);
	}

	@Override
	public void setLatitude(double latitude) {
		this.latitude = latitude;
		super.setLatitude(latitude);
	}
}
