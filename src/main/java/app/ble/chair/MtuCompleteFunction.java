package app.ble.chair;

import d.d.a.S;

import f.a.c.f_2;

// Maps the negotiated MTU back to the connection it was requested on.
public final class MtuCompleteFunction implements f_2<Integer, S> {
    private final S connection;

    public MtuCompleteFunction(S connection) {
        this.connection = connection;
    }
    @Override
    public S apply(Integer it) {
        // The MTU value is ignored, and the chain continues with the same connection.
        return connection;
    }
}
