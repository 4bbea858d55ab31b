package uk.co.zenvidor.yuru;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Follows the GCM pattern of the package name plus .permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="uk.co.zenvidor.yuru.permission.C2D_MESSAGE";
    }
}
