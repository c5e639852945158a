package com.selsano.apps.mjelajah;

class LoginStatusRefreshRunnable
  implements Runnable
{
    final LoginStatusReceiver4 receiver;

    LoginStatusRefreshRunnable(LoginStatusReceiver4 loginstatusreceiver)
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
