package de.melretix.module.cbnews.model.daoHelper;

import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.module.cbnews.model.webservice.response.NewsFeedSecurityResponse;
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOption;
import de.melretix.module.marketdata.v2.service.response.snapshot.CBSnapshotAnalystOption;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class which contains the information for a (video) news.
 */
public class CBNews implements Serializable {
    private Long id;
    private String authorName;
    private String content;

    /**
     * Null means "not loaded yet"; the getter then fetches it from the database. Constructors that
     * build categories set it directly so no session is needed.
     */
    private List<CBNewsCategory> cBNewsCategoryList;

    private String image;
    private String link;
    private String newsDescription;
    private Long publishDate;
    private String publishTime;
    private String publishDateWithoutTime;
    private String displayPublishDate;
    private String requestType;
    private String newsType;
    private String title;
    private String video;
    private String isin;
    private Integer uniqueKey;
    private String groupedDate;

    /** Used to resolve relations */
    private transient CBDaoSession daoSession;

    /** Used for active entity operations. */
    private transient CBNewsDao myDao;

    /**
     * Synchronized so concurrent callers load the list once. The result is cached, so later
     * database changes are not seen. Throws DaoException when the list is unloaded and no session
     * is attached.
     */
    private synchronized List<CBNewsCategory> getCBNewsCategoryList() {
        if (cBNewsCategoryList == null) {
            // Reads the field once so a concurrent detach cannot change it between the null check
            // and the use.
            final CBDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The id is unboxed to long here, so an unsaved news with a null id throws
            // NullPointerException.
            cBNewsCategoryList = daoSession.getCBNewsCategoryDao()._queryCBNews_CBNewsCategoryList(id);
        }
        return cBNewsCategoryList;
    }

    /**
     * Passing null detaches the entity; delete, refresh and update then throw DaoException.
     */
    public void __setDaoSession(final CBDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCBNewsDao() : null;
    }

    /**
     * Combines six fields the way String.hashCode combines characters; a null field adds 0, so
     * all-null gives 0. The int arithmetic wraps: with only authorName "a" (hash 97) set, 97 ×
     * 31^5 = 2777027647 overflows to -1517939649. Different news can produce the same value.
     */
    public int calculateKey() {
        int result = 0;
        result = 31 * result + ((authorName != null) ? authorName.hashCode() : 0);
        result = 31 * result + ((content != null) ? content.hashCode() : 0);
        result = 31 * result + ((newsDescription != null) ? newsDescription.hashCode() : 0);
        result = 31 * result + ((publishDate != null) ? publishDate.hashCode() : 0);
        result = 31 * result + ((title != null) ? title.hashCode() : 0);
        result = 31 * result + ((isin != null) ? isin.hashCode() : 0);

        return result;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)} (Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Gets the name of the author.
     *
     * @return The name of the author
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * Gets the (rss feed) style content.
     *
     * @return The content
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets the display date.
     *
     * @return The date formatted to display
     */
    public String getDisplayPublishDate() {
        return displayPublishDate;
    }

    public String getGroupedDate() {
        return groupedDate;
    }

    /**
     * Get the ISINs of the {@link CBNewsCategory} list.
     * @return set of ISINs
     */
    public Set<String> getISINList() {
        // Triggers the lazy category load, so it throws on a detached entity whose list is not
        // loaded. Null ISINs are skipped and duplicates collapse into one entry.
        final Set<String> isinSet = new HashSet<>();
        for (CBNewsCategory CBNewsCategory : getCBNewsCategoryList()) {
            if (CBNewsCategory.getIsin() != null) {
                isinSet.add(CBNewsCategory.getIsin());
            }
        }
        return isinSet;
    }

    /**
     * Gets the id.
     *
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * Gets the image url.
     *
     * @return The image url
     */
    public String getImage() {
        return image;
    }

    /**
     * Get isin associated with the news.
     * @return the isin
     */
    public String getIsin() {
        return isin;
    }

    /**
     * Gets the url.
     *
     * @return The url
     */
    public String getLink() {
        return link;
    }

    /**
     * Gets the summary.
     *
     * @return The summary
     */
    public String getNewsDescription() {
        return newsDescription;
    }

    /**
     * Gets the news type.
     *
     * @return The news type
     */
    public String getNewsType() {
        return newsType;
    }

    /**
     * Gets the unix timestamp for sorting.
     *
     * @return The unix timestamp
     */
    public Long getPublishDate() {
        return publishDate;
    }

    /**
     * Get publish date without time.
     * @return the date String
     */
    public String getPublishDateWithoutTime() {
        return publishDateWithoutTime;
    }

    /**
     * Get publish time.
     * @return the publish time String
     */
    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Gets the request type.
     *
     * @return The request type
     */
    public String getRequestType() {
        return requestType;
    }

    /**
     * Gets the title.
     *
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Unique Key.
     * @return Uniquey key
     */
    public Integer getUniqueKey() {
        return uniqueKey;
    }

    /**
     * Gets the video url.
     *
     * @return The video url
     */
    public String getVideo() {
        return video;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)} .
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Name of the Author.
     * @param authorName the Name as String
     */
    public void setAuthorName(final String authorName) {
        this.authorName = authorName;
    }

    /**
     * The (rss feed) style content.
     * @param content the content String.
     */
    public void setContent(final String content) {
        this.content = content;
    }

    public void setDisplayPublishDate(final String displayPublishDate) {
        this.displayPublishDate = displayPublishDate;
    }

    public void setGroupedDate(final String groupedDate) {
        this.groupedDate = groupedDate;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * set the image for the news.
     * @param image the image url as String
     */
    public void setImage(final String image) {
        this.image = image;
    }

    public void setIsin(final String isin) {
        this.isin = isin;
    }

    /**
     * A url to a news.
     * @param link the url as String
     */
    public void setLink(final String link) {
        this.link = link;
    }

    /**
     * Set the news summary.
     * @param newsDescription as String
     */
    public void setNewsDescription(final String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public void setNewsType(final String newsType) {
        this.newsType = newsType;
    }

    public void setPublishDate(final Long publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishDateWithoutTime(final String publishDateWithoutTime) {
        this.publishDateWithoutTime = publishDateWithoutTime;
    }

    public void setPublishTime(final String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRequestType(final String requestType) {
        this.requestType = requestType;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUniqueKey(final Integer uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * The video id or url associated with the news.
     * @param video the as String
     */
    public void setVideo(final String video) {
        this.video = video;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public CBNews() {
    }

    public CBNews(final Long id) {
        this.id = id;
    }

    /**
     * Leaves the category list null, so it is loaded from the database on first use, and
     * groupedDate stays null.
     */
    public CBNews(final Long id, final String authorName, final String content, final String image, final String link,
                  final String newsDescription, final Long publishDate, final String publishTime,
                  final String publishDateWithoutTime, final String displayPublishDate,
                  final String requestType, final String newsType, final String title,
                  final String video, final String isin, final Integer uniqueKey) {
        this.id = id;
        this.authorName = authorName;
        this.content = content;
        this.image = image;
        this.link = link;
        this.newsDescription = newsDescription;
        this.publishDate = publishDate;
        this.publishTime = publishTime;
        this.publishDateWithoutTime = publishDateWithoutTime;
        this.displayPublishDate = displayPublishDate;
        this.requestType = requestType;
        this.newsType = newsType;
        this.title = title;
        this.video = video;
        this.isin = isin;
        this.uniqueKey = uniqueKey;
    }

    /**
     * Constructs the news from an analyst option.
     *
     * @param op AnalystOption
     */
    public CBNews(final AnalystOption op) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric ext id; unlike the
        // snapshot constructor there is no null check.
        id = Long.parseLong(op.getExtId());
        authorName = op.getAuthor();
        content = op.getExtendedItemContent();
        link = op.getLink();
        publishDate = CCDateFormatter.parseTimestamp(op.getFormattedPubDate(), "E, d MMM yyyy HH:mm:ss Z",
                null);
        newsType = "analyst";
        title = op.getTitle();

        final List<CBNewsCategory> categories = new ArrayList<>();
        // The category list is iterated without a null check, and a null element throws
        // NullPointerException at contains().
        for (String isin : op.getCategories()) {
            final CBNewsCategory category = new CBNewsCategory();
            // Every occurrence of "ISIN_" is removed, e.g. "ISIN_X1" becomes "X1".
            if (isin.contains("ISIN_")) {
                isin = isin.replace("ISIN_", "");
            }
            category.setIsin(isin);
            categories.add(category);
        }

        // The categories have no id and newsId 0 until the caller links them to a stored news.
        cBNewsCategoryList = categories;
    }

    /**
     * Constructs the news from a snapshot analyst option.
     *
     * @param op CBSnapshotAnalystOption
     */
    public CBNews(final CBSnapshotAnalystOption op) {
        // The id stays null when the ext id is missing, so the news is treated as not yet stored.
        if (op.getExtId() != null) {
            id = Long.parseLong(op.getExtId());
        }
        authorName = op.getAuthor();
        content = op.getExtendedItemContent();
        link = op.getLink();
        // publishDate stays null without a formatted date, and calculateKey then adds 0 for it.
        if (op.getPubDateFormated() != null) {
            publishDate = CCDateFormatter.parseTimestamp(op.getPubDateFormated(), "E, d MMM yyyy HH:mm:ss Z", null);
        }
        newsType = "analyst";
        title = op.getTitle();

        final List<CBNewsCategory> categories = new ArrayList<>();
        if (op.getCategories() != null) {
            for (String isin : op.getCategories()) {
                final CBNewsCategory category = new CBNewsCategory();
                if (isin.contains("ISIN_")) {
                    isin = isin.replace("ISIN_", "");
                }
                category.setIsin(isin);
                categories.add(category);
            }
        }

        cBNewsCategoryList = categories;
    }

    /**
     * Constructs the news from a news feed web service response.
     *
     * @param response The request response from the webservice
     *
     * @pre response != null
     */
    public CBNews(final NewsFeedSecurityResponse response) {
        // displayPublishDate, publishDateWithoutTime, uniqueKey and groupedDate are not filled by
        // this constructor and stay null.
        id = response.getId();
        authorName = response.getAuthorName();
        content = response.getContent();
        image = response.getImage();
        link = response.getLink();
        newsDescription = response.getNewsDescription();
        publishDate = response.getPublishDate();
        publishTime = response.getPublishTime();

        requestType = response.getRequestType();
        newsType = response.getNewsType();
        title = response.getTitle();
        video = response.getVideo();
        isin = response.getIsin();

        final List<CBNewsCategory> categories = new ArrayList<>();
        if (response.getNewsCategoryList() != null) {
            // Unlike the analyst constructors, entries are stored as given, without removing an
            // "ISIN_" prefix.
            for (String isin : response.getNewsCategoryList()) {
                final CBNewsCategory category = new CBNewsCategory();
                category.setIsin(isin);
                categories.add(category);
            }
        }

        cBNewsCategoryList = categories;
    }

}
