/*
 * Produces log messages for steps that build collapsed and expanded progress or timer templates,
 * without building the text until it is requested. invoke sends every case to invoke_2, which
 * picks a message by caseIndex and reads the builder's logTag and templates at that moment.
 */
package app.notification.template;

import functions.Supplier2;
import support.LambdaBase;

/**
 * Lazily builds the log message for one step of template building; caseIndex selects the message.
 */
public final class TemplateLogSupplier extends LambdaBase implements Supplier2 {
	/**
	 * Values 0 to 8 each select one message; any other value, including negatives, falls to the
	 * expanded timer template message.
	 */
	public final int caseIndex;
	public final NotificationBuilder builder;

	@Override
	public final Object invoke() {
		// Every branch calls invoke_2, so the result never depends on which case matches.
		switch (caseIndex) {
			case 0:
				return invoke_2();
			case 1:
				return invoke_2();
			case 2:
				return invoke_2();
			case 3:
				return invoke_2();
			case 4:
				return invoke_2();
			case 5:
				return invoke_2();
			case 6:
				return invoke_2();
			case 7:
				return invoke_2();
			case 8:
				return invoke_2();
			default:
				return invoke_2();
		}
	}

	/**
	 * Case 2, for example, shows the collapsed template as it is when the message is requested,
	 * not when the supplier was built.
	 */
	public final String invoke_2() {
		switch (caseIndex) {
			case 0:
				return builder.logTag + " buildCollapsedProgressTemplate() : Does not have permission to schedule exact alarm.";
			case 1:
				return builder.logTag + " buildCollapsedProgressTemplate() : Does not have minimum text.";
			case 2:
				// A null collapsed template is printed as "null" by string concatenation.
				return builder.logTag + " buildCollapsedProgressTemplate() : Template: " + builder.templates.collapsed;
			case 3:
				return builder.logTag + " buildCollapsedTimerTemplate() : Does not have minimum text.";
			case 4:
				return builder.logTag + " buildCollapsedTimerTemplate() : Template: " + builder.templates.collapsed;
			case 5:
				return builder.logTag + " buildExpandedProgressTemplate() : Does not have permission to schedule exact alarm.";
			case 6:
				return builder.logTag + " buildExpandedProgressTemplate() : Does not have minimum text.";
			case 7:
				return builder.logTag + " buildExpandedProgressTemplate() : Template: " + builder.templates.expanded;
			case 8:
				return builder.logTag + " buildExpandedTimerTemplate() : Does not have minimum text.";
			default:
				return builder.logTag + " buildExpandedTimerTemplate() : Template: " + builder.templates.expanded;
		}
	}

	public TemplateLogSupplier(NotificationBuilder builder, int caseIndex) {
		super(0);
		this.caseIndex = caseIndex;
		this.builder = builder;
	}
}
