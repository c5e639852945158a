/*
 * Runnable that reloads the fragment's checkins for its userId, which is read when run executes,
 * not when the runnable is built.
 */
package com.selsano.apps.mjelajah;

class LoginStatusRefreshRunnable
  implements Runnable
{
    final FriendsLastCheckinLoginReceiver receiver;

    LoginStatusRefreshRunnable(FriendsLastCheckinLoginReceiver loginReceiver)
    {
        super();
        receiver = loginReceiver;
    }

    @Override
    public void run()
    {
        receiver.fragment.reloadCheckins(receiver.fragment.userId);
    }
}
