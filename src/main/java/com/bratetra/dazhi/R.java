package com.bratetra.dazhi;

public final class R {

}
