// Stand-in for AMap's RegeocodeResult: only used as a listener parameter type.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
