/*
 * Keeps one in-memory RuleRequest: getSettings creates a default whose conditions are stamped with
 * the current time when none exists, and mergeSettings either adopts a given request outright or
 * folds its non-null condition fields into the stored one.
 */
package app.storage;

import app.model.rule.RuleConditions;
import app.model.rule.RuleRequest;
import org.joda.time.DateTime;

public class ObservationRepository {
    public RuleRequest settings;

    public RuleRequest getSettings() {
        // Created on first access, so this method never returns null, even after a merge stored
        // null.
        if (settings == null) {
            settings = new RuleRequest();

            RuleConditions ruleConditions = new RuleConditions();
            ruleConditions.dateTime = new DateTime();
            settings.conditions = ruleConditions;
        }

        return settings;
    }

    public void mergeSettings(RuleRequest ruleSettings) {
        if (settings == null) {
            // With nothing stored yet, the given request object itself is kept, so later merges
            // change the caller's object too.
            settings = ruleSettings;
        } else {
            // The label is always overwritten, even with null. Condition fields below are copied
            // only when non-null, so null means keep the current value, and a request without
            // conditions keeps them all.
            settings.label = ruleSettings.label;

            // If the stored request has no conditions, the incoming ones are taken whole, null
            // included.
            if (settings.conditions == null) {
                settings.conditions = ruleSettings.conditions;
            } else if (ruleSettings.conditions != null) {
                RuleConditions ruleSettingsConditions = ruleSettings.conditions;

                // Example: stored onWiFi true, incoming onWiFi null and headphones false leaves
                // onWiFi true and sets headphones false.
                if (ruleSettingsConditions.online3G != null)
                    settings.conditions.online3G = ruleSettingsConditions.online3G;
                if (ruleSettingsConditions.onWiFi != null)
                    settings.conditions.onWiFi = ruleSettingsConditions.onWiFi;
                if (ruleSettingsConditions.headphones != null)
                    settings.conditions.headphones = ruleSettingsConditions.headphones;
                if (ruleSettingsConditions.activity != null)
                    settings.conditions.activity = ruleSettingsConditions.activity;
                if (ruleSettingsConditions.dateTime != null)
                    settings.conditions.dateTime = ruleSettingsConditions.dateTime;
                if (ruleSettingsConditions.toTime != null)
                    settings.conditions.toTime = ruleSettingsConditions.toTime;
                if (ruleSettingsConditions.fromTime != null)
                    settings.conditions.fromTime = ruleSettingsConditions.fromTime;
                if (ruleSettingsConditions.online4G != null)
                    settings.conditions.online4G = ruleSettingsConditions.online4G;
                if (ruleSettingsConditions.temperature != null)
                    settings.conditions.temperature = ruleSettingsConditions.temperature;
                if (ruleSettingsConditions.weatherConditions != null)
                    settings.conditions.weatherConditions = ruleSettingsConditions.weatherConditions;
            }
        }
    }
}
