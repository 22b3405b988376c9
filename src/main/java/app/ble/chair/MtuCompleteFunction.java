package app.ble.chair;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.functions.Function;

// Maps the negotiated MTU back to the connection it was requested on.
public final class MtuCompleteFunction implements Function<Integer, RxBleConnection> {
    private final RxBleConnection connection;

    public MtuCompleteFunction(RxBleConnection connection) {
        this.connection = connection;
    }
    @Override
    public RxBleConnection apply(Integer mtu) {
        // The MTU value is ignored, and the chain continues with the same connection.
        return connection;
    }
}
