package com.google.android.gms.maps;

public final class R {

    public static final class attr {
        public static final int ambientEnabled = 2130968633;
        public static final int backgroundColor = 2130968658;
        public static final int cameraBearing = 2130968741;
        public static final int cameraMaxZoomPreference = 2130968742;
        public static final int cameraMinZoomPreference = 2130968743;
        public static final int cameraTargetLat = 2130968744;
        public static final int cameraTargetLng = 2130968745;
        public static final int cameraTilt = 2130968746;
        public static final int cameraZoom = 2130968747;
        public static final int latLngBoundsNorthEastLatitude = 2130969242;
        public static final int latLngBoundsNorthEastLongitude = 2130969243;
        public static final int latLngBoundsSouthWestLatitude = 2130969244;
        public static final int latLngBoundsSouthWestLongitude = 2130969245;
        public static final int liteMode = 2130969342;
        public static final int mapId = 2130969354;
        public static final int mapType = 2130969355;
        public static final int uiCompass = 2130969895;
        public static final int uiMapToolbar = 2130969896;
        public static final int uiRotateGestures = 2130969897;
        public static final int uiScrollGestures = 2130969898;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969899;
        public static final int uiTiltGestures = 2130969900;
        public static final int uiZoomControls = 2130969901;
        public static final int uiZoomGestures = 2130969902;
        public static final int useViewLifecycle = 2130969914;
        public static final int zOrderOnTop = 2130969950;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131362801;
        public static final int none = 2131363376;
        public static final int normal = 2131363377;
        public static final int satellite = 2131363749;
        public static final int terrain = 2131363938;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
        public static final int[] MapAttrs = {2130968633, 2130968658, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745,
                2130968746, 2130968747, 2130969242, 2130969243, 2130969244, 2130969245, 2130969342, 2130969354,
                2130969355, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901,
                2130969902, 2130969914, 2130969950};

        private styleable() {
        }
    }

    private R() {
    }
}
