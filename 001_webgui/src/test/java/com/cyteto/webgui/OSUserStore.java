/*
 * Builds throwaway OSUser stores for tests. create() makes a new temporary folder and wires three
 * file providers into a UserManager: credentials, group access and stored profiles. user() adds a
 * user with a password and group memberships. init() writes each provider's seed file before
 * initializing the provider, so the groups file already holds a nobody group.
 */
package com.cyteto.webgui;

import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.Group;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;
import com.opensymphony.user.provider.UserProvider;
import com.opensymphony.user.provider.file.StoredProfileProvider;
import com.opensymphony.user.provider.file.XMLUserAccessProvider;
import com.opensymphony.user.provider.file.XMLCredentialsProvider;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

/** A fresh OSUser store in a folder of its own, with the providers the application uses. */
public class OSUserStore {

	public static UserManager create() throws Exception {
		File dir = Files.createTempDirectory("osuser").toFile();
		UserManager userManager = new UserManager("osuser-empty.xml");
		userManager.addProvider(init(new XMLCredentialsProvider(), new File(dir, "users.xml"), "<users/>"));
		userManager.addProvider(init(new XMLUserAccessProvider(), new File(dir, "groups.xml"), "<groups><group id=\"nobody\"/></groups>"));
		// No seed content is passed, so nothing is written and the profile file does not exist yet
		// in the new folder.
		userManager.addProvider(init(new StoredProfileProvider(), new File(dir, "profiles.ser"), null));
		return userManager;
	}

	/** Creates the user with the password, in the groups, creating those that are missing. */
	public static User user(UserManager userManager, String name, String password, String[] groups) throws Exception {
		User user = userManager.createUser(name);
		user.setPassword(password);
		for (int i = 0; i < groups.length; i++) {
			Group group;
			try {
				// The group is looked up first and created only when getGroup throws
				// EntityNotFoundException. A name that appears again, in a later call or twice in
				// the array, therefore joins the existing group instead of being created a second
				// time.
				group = userManager.getGroup(groups[i]);
			} catch (EntityNotFoundException ex) {
				group = userManager.createGroup(groups[i]);
			}
			user.addToGroup(group);
		}
		return user;
	}

	private static UserProvider init(UserProvider provider, File file, String content) throws Exception {
		if (content != null) {
			// The writer is closed before provider.init, so the whole seed content is on disk when
			// the provider is pointed at the file through storeFile.
			FileWriter writer = new FileWriter(file);
			writer.write(content);
			writer.close();
		}
		Properties properties = new Properties();
		properties.setProperty("storeFile", file.getPath());
		properties.setProperty("storeFileType", "file");
		provider.init(properties);
		return provider;
	}
}
