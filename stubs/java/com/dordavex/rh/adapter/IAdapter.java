/* Stand-in for the fusion host SDK (not available here): the adapter the host loads, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.adapter;

public interface IAdapter {
    IActivityAdapter getIActivityAdapter();

    IApplicationAdapter getIApplicationAdapter();

    IHelperAdapter getIHelperAdapter();

    IPayAdapter getIPayAdapter();

    ISdkAdapter getISdkAdapter();

    IUserAdapter getIUserAdapter();
}
