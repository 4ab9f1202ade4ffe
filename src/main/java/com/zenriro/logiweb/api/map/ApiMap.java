package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api_internal.main.ApiBase;

/**
 * <p>
 * API operacijų, susijusių su žemėlapiais, aprašymas.
 * </p>
 */
public abstract class ApiMap {

 /**
  * Grąžina žemėlapio failą pagal nurodytą konfigūraciją.
  *
  * @param mapExt žemėlapio konfigūracijos parametrai
  * @return žemėlapio failas
  */
  abstract public FileOut getMapExt(MapConfigExtIn mapExt) throws ApiException;

 /**
  * Grąžina žemėlapio spalvų profilį.
  *
  * @param mapExt žemėlapio konfigūracijos parametrai
  * @return žemėlapio spalvų profilis
  */
  abstract public MapColorProfileOut getMapColorProfile(MapConfigExtIn mapExt) throws ApiException;

 /**
  * Grąžina žemėlapyje pažymėtų objektų pozicijas.
  *
  * @param genObjs geografiniai objektai
  * @param mapExt žemėlapio konfigūracijos parametrai
  * @return objektai su pozicijomis žemėlapyje
  */
  abstract public GenericGeoObjectOut[] getGenericGeoObjectForMap(GenericGeoObjectIn[] genObjs, MapConfigExtIn mapExt, boolean fitRect) throws ApiException;

 /**
  * Grąžina žemėlapyje pažymėtų objektų pozicijas.
  * Žemėlapio rodymo režimas nustatomas automatiškai - optimalus pagal objektų išdėstymą.
  *
  * @param genObjs geografiniai objektai
  * @param mapConfig optimalaus žemėlapio konfigūracijos parametrai
  * @return Objektai
  */
  abstract public GenericGeoObjectForOptimalMapOut getGenericGeoObjectForOptimalMap(GenericGeoObjectIn[] genObjs, OptimalMapConfigIn mapConfig, boolean useEventMap, boolean flag) throws ApiException;


  /**
   * Each call builds a new ApiMapImpl bound to the given apiBase. Callers only see the abstract
   * ApiMap type, so they never depend on the implementing class.
   */
  public static ApiMap createInstance(ApiBase apiBase) {
    return new ApiMapImpl(apiBase);
  }
}
