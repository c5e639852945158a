package com.selsano.apps.mjelajah;

class LoginStatusRefreshRunnable
  implements Runnable
{
    final FriendsLastCheckinLoginReceiver receiver;

    LoginStatusRefreshRunnable(FriendsLastCheckinLoginReceiver loginstatusreceiver)
    {
        super();
        receiver = loginstatusreceiver;
    }

    @Override
    public void run()
    {
        receiver.fragment.reloadCheckins(receiver.fragment.userId);
    }
}
