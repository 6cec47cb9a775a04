package com.selteza.app.nbpdcl;

import standin.ServiceStandIn;

/** Starts the service stand-in once per test run and points WebServiceHelper's URL settings at it. */
public final class TestService {
    private static ServiceStandIn service;

    private TestService() {
    }

    public static synchronized ServiceStandIn start() throws Exception {
        if (service == null) {
            service = ServiceStandIn.start(0);
            String base = "http://127.0.0.1:" + service.getPort();
            System.setProperty("nbpdcl.serviceurl", base + "/MobileService.asmx");
            System.setProperty("nbpdcl.serviceurl1", base + "/psswebservice.asmx");
        }
        return service;
    }
}
