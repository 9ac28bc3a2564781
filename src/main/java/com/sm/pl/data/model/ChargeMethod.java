package com.sm.pl.data.model;

import java.util.List;

/**
 * A payment method and the catalogs (diamond packages) it sells. A catalog's code is the order's
 * catalog code and, for Google Play, the SKU id.
 */
public class ChargeMethod {

    private String name;

    private List<ChargeCatalog> catalogs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChargeCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<ChargeCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public static class ChargeCatalog {

        private String catalogCode;

        public String getCatalogCode() {
            return catalogCode;
        }

        public void setCatalogCode(String catalogCode) {
            this.catalogCode = catalogCode;
        }
    }
}
