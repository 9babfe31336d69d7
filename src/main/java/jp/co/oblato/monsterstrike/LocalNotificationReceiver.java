package jp.co.oblato.monsterstrike;

/**
 * The alarm target of LocalNotificationManager: posts the notification (tag, title, message) that
 * opens MonsterStrike, as LocalNotificationCharacterReceiver does. The prefix only keeps alarms
 * apart; the stored entry stays for the manager to reschedule or cancel.
 */
public class LocalNotificationReceiver extends LocalNotificationCharacterReceiver {
}
