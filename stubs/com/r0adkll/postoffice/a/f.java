// Stand-in for PostOffice's Design enum (dialog look).
package com.r0adkll.postoffice.a;

public enum f {
    MATERIAL_LIGHT
}
