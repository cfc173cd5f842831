/*
 * Holds how a link is shown: its text, title, window opening features, CSS classes, JavaScript
 * event handlers and whether a friendly URL is used, each read and written through Lombok getters
 * and setters.
 */
package r01mo.model.url.presentation;

import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.url.R01MUrlModelObject;

@ConvertToDirtyStateTrackable
@NoArgsConstructor
public class R01MUrlPresentation
     implements R01MUrlModelObject {
	
	private static final long serialVersionUID = -2659222871915661421L;
	
	@Getter @Setter private String _text;	// es	ver más
	@Getter @Setter private String _title;	// en	see more
	
	@Getter @Setter private R01MUrlPresentationOpeningFeatures _openingWindowFeatures;
	
	@Getter @Setter private String _styleClasses;		// Ex: btn btn-primary

	@Getter @Setter private Map<String,String> _javaScriptEvents;	// Ex: onClick: openLink()
	
	/**
	 * Defaults to true, while every other field starts null after the Lombok no-arg constructor.
	 */
	@Getter @Setter private boolean _useFriendlyURL = true;
}
