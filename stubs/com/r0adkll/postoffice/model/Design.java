// Stand-in for PostOffice's Design enum (dialog look).
package com.r0adkll.postoffice.model;

public enum Design {
    MATERIAL_LIGHT
}
