// Stand-in for the ad service's start report of com.google.android.gms:play-services-ads; it holds nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
