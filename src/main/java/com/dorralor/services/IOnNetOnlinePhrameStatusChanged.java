package com.dorralor.services;

import galtalia.entities.phrame.OnlinePhrame;

public interface IOnNetOnlinePhrameStatusChanged {
    public void notifyItemChanged(OnlinePhrame onlinePhrame);
}
