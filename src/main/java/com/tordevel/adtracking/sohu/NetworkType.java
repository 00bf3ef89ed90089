/*
 * Network states, each mapped to the single-digit code that toString returns for reporting.
 */
package com.tordevel.adtracking.sohu;

public enum NetworkType {
  NOT_ACTIVE("0"),
  WIFI("1"),
  MOBILE("2");
  private String value;

  private NetworkType(String value) {
    this.value = value;
  }

  public final String toString() {
    return this.value;
  }
}
